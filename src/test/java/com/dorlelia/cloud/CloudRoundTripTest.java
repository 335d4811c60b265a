package com.dorlelia.cloud;

import static com.dorlelia.bagon.activity.HubWithNodes.call;
import static com.dorlelia.bagon.activity.HubWithNodes.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.dorlelia.bagon.activity.HubWithNodes;
import com.dorlelia.bagon.device2.VoicePlayer;
import com.dorlelia.bagon.service.CloudService;
import com.dorlelia.bagon.service.HubService;
import com.dorlelia.bagon.service.TaskManager;
import com.dorlelia.haf.cloud.MessageClient;
import com.dorlelia.haf.core.DeviceManager;
import com.dorlelia.haf.net.NetDeviceFactory;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.DataStore;
import com.dorlelia.haf.startup.StartupGateway;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The hub and the app meet through the cloud stand-in: the hub loads its saved configuration (a
 * voice player on the network) and goes on its channel; the app signs in with the hub's password,
 * connects and lists the hub's devices; its play command reaches the hub, the player's new state
 * goes back up and the app's component shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudRoundTripTest {
	private final TaskManager tasks = new TaskManager(new Handler(Looper.getMainLooper()));
	@Rule
	public final HubWithNodes.Cloud cloud = new HubWithNodes.Cloud("HUB-0001", "secret");
	private ServerSocket player;

	@Before
	public void startPlayer() throws Exception {
		player = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
	}

	@After
	public void stopPlayer() throws Exception {
		player.close();
	}

	@Test
	public void appCommandReachesTheHubAndItsNewStateComesBack() throws Exception {
		// the hub: identity, cloud connection, saved configuration, devices
		MessageClient hub = hubClient("HUB-0001", "secret");
		assertTrue(run(done -> hub.selectServer(done)));
		assertTrue(run(done -> hub.connect(done)));
		JSONObject voicePlayer = new JSONObject().put("id", 5).put("type", "net").put("nid", "vp1")
				.put("net", new JSONObject().put("ip", "127.0.0.1").put("port", player.getLocalPort()))
				.put("cids", new JSONArray().put(7));
		hub.saveConfig(new JSONObject().put("devices", new JSONArray().put(voicePlayer)));
		// loaded back once the save has reached the cloud (before it, the hub's configuration holds no devices)
		assertTrue(waitFor(() -> run(done -> hub.loadConfig(done)) && hub.getConfig().optJSONArray("devices") != null
				&& hub.getConfig().optJSONArray("devices").length() > 0, 10000));
		DeviceManager devices = new DeviceManager();
		NetDeviceFactory netDevices = new NetDeviceFactory();
		netDevices.setRegistry(devices);
		devices.addHandler(netDevices);
		devices.loadConfig(hub.getConfig(), hub.getDispatcher());
		Socket playerLine = player.accept();
		assertTrue(run(done -> devices.updateDevices(false, done)));

		// the app: push registration, sign-in, connection, device list
		CloudService app = Robolectric.setupService(CloudService.class);
		HubService hubService = pushRegistered(app);
		assertEquals("", call(tasks, task -> hubService.register("secret", task)));
		assertEquals("", call(tasks, task -> hubService.connectCoordinator(task, false)));
		assertTrue(app.getWidgets().contains(hubService));
		VoicePlayer speaker = (VoicePlayer) hubService.getComponent("7");
		assertFalse(speaker.isOn());

		// the command goes down to the player, which answers with its new state
		assertEquals("", call(tasks, task -> speaker.playTrack(2, task)));
		playerLine.setSoTimeout(10000);
		String command = new BufferedReader(new InputStreamReader(playerLine.getInputStream())).readLine();
		assertEquals(2, new JSONObject(command).getInt("track"));
		new PrintWriter(playerLine.getOutputStream(), true).println(command);

		assertTrue(waitFor(() -> speaker.isOn() && speaker.getTrack() == 2, 10000));
		hub.stop();
		playerLine.close();
	}

	@Test
	public void aWrongPasswordIsRefusedAndLeavesTheAppSignedOut() throws Exception {
		HubService hubService = pushRegistered(Robolectric.setupService(CloudService.class));
		assertEquals("error: invalid password", call(tasks, task -> hubService.register("guess", task)));
		assertFalse(hubService.hasManagerId());
	}

	/** The app's CloudService with its push registration, and its hub. */
	private static HubService pushRegistered(CloudService app) {
		app.onStartCommand(new Intent().putExtra("command", "gcm_registration").putExtra("registration_id", "push-1"), 0, 1);
		return app.findOrCreateWidget("HUB-0001", true);
	}

	/** The hub's own cloud client (haf MessageClient) on its identity written to its files folder. */
	private static MessageClient hubClient(String serial, String password) throws Exception {
		File files = RuntimeEnvironment.getApplication().getFilesDir();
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

	/** Runs a hub step to its callback; true when it finished. */
	private static boolean run(HubStep step) throws Exception {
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
		waitFor(() -> result[0] != 0, 10000);
		return result[0] == 1;
	}

	private interface HubStep {
		void start(Callback callback) throws Exception;
	}
}
