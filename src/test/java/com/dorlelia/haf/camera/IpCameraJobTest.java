package com.dorlelia.haf.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.dorlelia.haf.b.capability.IpProperty;
import com.dorlelia.haf.camera.node.CameraType;
import com.dorlelia.haf.core.IpCamDevice;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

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
		DatagramSocket viewer = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
		viewer.setSoTimeout(3000);
		HandlerThread work = new HandlerThread("camera work");
		work.start();
		Handler workHandler = new Handler(work.getLooper());
		CameraBase camera = foscam(workHandler);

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

	/** A tilt command moves the camera and, once done, reports the tilt, not a pan. */
	@Test
	public void tiltIsReportedAsTilt() throws Exception {
		HandlerThread work = new HandlerThread("camera work");
		work.start();
		Handler workHandler = new Handler(work.getLooper());
		CameraBase camera = foscam(workHandler);
		camera.attachDevice(new IpCamDevice(1, camera), 1);
		List<Object> reported = new CopyOnWriteArrayList<>();
		camera.session.setListener(reported::addAll);
		camera.session.setTilt(1);
		for (int i = 0; i < 50 && reported.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		assertEquals(1, standIn.getTilt());
		assertEquals(IpProperty.TILT, ((Map.Entry) reported.get(0)).getKey());
		work.quit();
	}

	/** A Foscam camera on a new stand-in (admin, secret), its work done on the given handler. */
	private CameraBase foscam(Handler workHandler) throws Exception {
		standIn = new FoscamStandIn("00626E1A2B3C", "admin", "secret");
		CameraBase camera = CameraType.createCamera("Foscam,FI8918W", "00626E1A2B3C", workHandler,
				new DatagramSocket(), workHandler, new File(RuntimeEnvironment.getApplication().getFilesDir(), "cam"));
		camera.loadIpcamSettings(new JSONObject().put("ipcam", new JSONObject().put("ip", "127.0.0.1")
				.put("port", standIn.getHttpPort()).put("username", "admin").put("password", "secret")));
		return camera;
	}
}
