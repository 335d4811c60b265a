package com.dorlelia.haf.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.HandlerThread;

import com.dorlelia.haf.camera.node.CameraType;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A camera's stream goes to a destination until its frames are used up. (Found, added and panned
 * from the app: IpCamJobTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class IpCameraJobTest {
	private FoscamStandIn standIn;

	@After
	public void tearDown() {
		if (standIn != null) {
			standIn.stop();
		}
	}

	@Test
	public void streamGoesToADestinationUntilItsFramesAreUsedUp() throws Exception {
		standIn = new FoscamStandIn("00626E1A2B3C", "admin", "secret");
		DatagramSocket viewer = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
		viewer.setSoTimeout(3000);
		HandlerThread work = new HandlerThread("camera work");
		work.start();
		Handler workHandler = new Handler(work.getLooper());
		CameraBase camera = CameraType.createCamera("Foscam,FI8918W", "00626E1A2B3C", workHandler,
				new DatagramSocket(), workHandler, new File(RuntimeEnvironment.getApplication().getFilesDir(), "cam"));
		camera.loadIpcamSettings(new JSONObject().put("ipcam", new JSONObject().put("ip", "127.0.0.1")
				.put("port", standIn.getHttpPort()).put("username", "admin").put("password", "secret")));

		camera.addDestination(new Destination(InetAddress.getLoopbackAddress(), viewer.getLocalPort(), 2));
		DatagramPacket packet = new DatagramPacket(new byte[2048], 2048);
		viewer.receive(packet);
		// 12-byte stream header, 8-byte fragment header, then the JPEG's first bytes
		assertEquals((byte) 0xFF, packet.getData()[20]);
		assertEquals((byte) 0xD8, packet.getData()[21]);
		for (int i = 0; i < 50 && !camera.destinations.isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertTrue(camera.destinations.isEmpty());
		work.quit();
		viewer.close();
	}
}
