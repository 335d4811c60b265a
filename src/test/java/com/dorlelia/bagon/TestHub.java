package com.dorlelia.bagon;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.dorlelia.bagon.activity.HubWithNodes;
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
public final class TestHub {
	/**
	 * The hub: its identity in its files folder, its cloud connection (it goes online on its
	 * channel) and its devices, reported to the cloud as the hub's device manager reports them.
	 */
	static MessageClient start(Application app, String serial, String password) throws Exception {
		MessageClient hub = client(app, serial, password);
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

	/** The hub's cloud client, on its identity written to its files folder. */
	public static MessageClient client(Application app, String serial, String password) throws Exception {
		File files = app.getFilesDir();
		try (FileWriter identity = new FileWriter(new File(files, "datastore.json"))) {
			identity.write(new JSONObject().put("sn", serial).put("password", password).toString());
		}
		final DataStore store = new DataStore(files);
		store.load(new Callback(new Handler(Looper.getMainLooper()), "load", null));
		return new MessageClient(new StartupGateway() {
			{
				dataStore = store;
			}
		});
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

	public interface Step<T> {
		void start(T callback) throws Exception;
	}

	/** Runs a hub step to its callback; true when it finished. */
	public static boolean run(Step<Callback> step) throws Exception {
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

	/** Runs an app request to its task; "done" when it completed, else the error. */
	static String call(TaskManager tasks, HubWithNodes.Step step) throws Exception {
		String result = HubWithNodes.call(tasks, step);
		return result.isEmpty() ? "done" : result;
	}

	/** Runs the main looper until the condition holds, for ten seconds of real time at the most. */
	public static boolean waitFor(Callable<Boolean> condition) throws Exception {
		return HubWithNodes.waitFor(condition, 10000);
	}
}
