package com.dorlelia.haf.cloud;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.dorlelia.haf.core.DeviceManager;
import com.dorlelia.haf.core.NetDevice;
import com.dorlelia.haf.net.voiceplayer.VoicePlayerNode;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.DataStore;
import com.dorlelia.haf.startup.StartupGateway;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommandRoutingTest {

	/**
	 * A command pushed on the hub's channel goes through the router to the component it names; a
	 * voice player component hands it to its network node, which writes it to the player.
	 */
	@Test
	public void aComponentCommandOnTheChannelReachesTheVoicePlayer() throws Exception {
		File dir = RuntimeEnvironment.getApplication().getFilesDir();
		FileWriter w = new FileWriter(new File(dir, "datastore.json"));
		w.write("{\"sn\":\"HUB0001\"}");
		w.close();
		final DataStore store = new DataStore(dir);
		store.load(new Callback(new Handler(), "load", null));
		MessageClient client = new MessageClient(new StartupGateway() {
			{
				dataStore = store;
			}
		});
		DeviceManager devices = new DeviceManager();
		devices.loadConfig(new JSONObject(), client.getDispatcher());

		ServerSocket player = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		VoicePlayerNode node = new VoicePlayerNode("vp1", InetAddress.getLoopbackAddress(), player.getLocalPort());
		NetDevice device = new NetDevice(5, node);
		node.setDevice(device, 7);
		devices.addDevice(device);
		node.start();
		Socket connection = player.accept();
		connection.setSoTimeout(5000);
		Thread.sleep(200);

		new ServerMessageHandler(client).dispatchMessage("{\"messages\":[{\"type\":\"command\",\"name\":\"update_component\","
				+ "\"params\":{\"component\":{\"id\":\"7\",\"states\":{\"state\":\"on\",\"track\":2}}}}]}");
		shadowOf(Looper.getMainLooper()).idle();

		JSONObject sent = new JSONObject(new BufferedReader(new InputStreamReader(connection.getInputStream())).readLine());
		assertEquals("on", sent.getString("state"));
		assertEquals(2, sent.getInt("track"));
		node.stop();
		client.stop();
		connection.close();
		player.close();
	}
}
