package com.dorlelia.bagon;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.dorlelia.bagon.activity.HubWithNodes;
import com.dorlelia.haf.cloud.MessageClient;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.DataStore;
import com.dorlelia.haf.startup.StartupGateway;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * The hub's own cloud client (haf MessageClient) on its identity, for tests of the hub's cloud
 * steps; plus the waits its asynchronous steps need. A whole hub is HubWithNodes.
 */
public final class TestHub {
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

	/** Runs the main looper until the condition holds, for ten seconds of real time at the most. */
	public static boolean waitFor(Callable<Boolean> condition) throws Exception {
		return HubWithNodes.waitFor(condition, 10000);
	}
}
