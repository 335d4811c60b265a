package com.dorlelia.bagon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;
import com.dorlelia.haf.cloud.AppRequest;
import com.dorlelia.haf.cloud.JsonCommandRequest;
import com.dorlelia.haf.cloud.MessageClient;
import com.dorlelia.haf.cloud.MessageType;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.DataStore;
import com.dorlelia.haf.startup.StartupGateway;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Test-side hub for the app's start and tests: the hub's own cloud client (haf MessageClient) goes
 * online through the cloud stand-in and reports a few devices; plus the waits the app's
 * asynchronous requests need.
 */
final class TestHub {
	/**
	 * The hub: its identity in its files folder, its cloud connection (it goes online on its
	 * channel) and its devices, reported to the cloud as the hub's device manager reports them.
	 */
	static MessageClient start(Application app, String serial, String password) throws Exception {
		File files = app.getFilesDir();
		try (FileWriter identity = new FileWriter(new File(files, "datastore.json"))) {
			identity.write(new JSONObject().put("sn", serial).put("password", password).toString());
		}
		final DataStore store = new DataStore(files);
		store.load(new Callback(new Handler(Looper.getMainLooper()), "load", null));
		MessageClient hub = new MessageClient(new StartupGateway() {
			{
				dataStore = store;
			}
		});
		if (!run(done -> hub.selectServer(done)) || !run(done -> hub.connect(done))) {
			System.out.println("[start] the hub did not reach the cloud");
			return hub;
		}
		JSONArray devices = new JSONArray()
				.put(device("1", "Living room", component("11", "Ceiling light", "binary_switch", "light", "on")))
				.put(device("2", "Front door", component("21", "Front door lock", "doorlock", "doorlock", "secured")))
				.put(device("3", "Hall", component("31", "Hall motion", "motion_sensor", "motion_sensor", "off")))
				.put(device("4", "Kitchen", component("41", "Kitchen plug", "power_plug", "power_switch", "on")));
		final boolean[] reported = { false, false };
		AppRequest.acquire().put(MessageType.UPDATE_DEVICES.toPath(),
				new JsonCommandRequest(new Handler(Looper.getMainLooper()), "update all devices", null) {
					@Override
					public void onSuccess() {
						reported[0] = reported[1] = true;
					}

					@Override
					public void onFailure(int code) {
						reported[0] = true;
					}
				}, new JSONObject().put("devices", devices));
		waitFor(() -> reported[0]);
		System.out.println("[hub] reported " + devices.length() + " devices: " + reported[1]);
		return hub;
	}

	static JSONObject device(String id, String name, JSONObject component) throws Exception {
		return new JSONObject().put("id", id).put("name", name).put("type", "zwave")
				.put("components", new JSONArray().put(component));
	}

	static JSONObject component(String id, String name, String type, String targetClass, String state)
			throws Exception {
		return new JSONObject().put("id", id).put("name", name).put("type", type).put("target_class", targetClass)
				.put("states", new JSONObject().put("oper", state));
	}

	interface Step<T> {
		void start(T callback) throws Exception;
	}

	static boolean run(Step<Callback> step) throws Exception {
		final int[] result = { 0 };
		step.start(new Callback(new Handler(Looper.getMainLooper()), "step", null) {
			@Override
			public void onSuccess() {
				result[0] = 1;
			}

			@Override
			public void onFailure(int code) {
				result[0] = -1;
			}
		});
		waitFor(() -> result[0] != 0);
		return result[0] == 1;
	}

	static String call(TaskManager tasks, Step<Task> step) throws Exception {
		final String[] result = { null };
		step.start(new Task(tasks, null) {
			@Override
			protected void onComplete() {
				result[0] = "done";
			}

			@Override
			protected void onError(String error) {
				result[0] = "error: " + error;
			}

			@Override
			protected void onCancel() {
				result[0] = "cancelled";
			}
		});
		waitFor(() -> result[0] != null);
		return result[0] == null ? "no answer" : result[0];
	}

	static boolean waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return true;
			}
			Thread.sleep(10);
		}
		return condition.call();
	}

}
