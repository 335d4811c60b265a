package com.dorlelia.haf.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.dorlelia.haf.camera.discovery.CameraScanner;
import com.dorlelia.haf.camera.discovery.ClientInfo;
import com.dorlelia.haf.camera.discovery.HandlerListener;
import com.dorlelia.haf.camera.node.CameraType;
import com.dorlelia.haf.cloud.bayeux.CommandChannelRouter;
import com.dorlelia.haf.core.DeviceManager;
import com.dorlelia.haf.core.IpCamDevice;
import com.dorlelia.haf.device.IpCamera;
import com.dorlelia.haf.startup.Callback;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A stand-in Foscam on loopback is found by the scan, registered by the hub and panned. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IpCameraJobTest {
	private FoscamStandIn standIn;
	private IpCameraManager manager;

	@After
	public void tearDown() {
		if (manager != null) {
			manager.stop();
		}
		if (standIn != null) {
			standIn.stop();
		}
	}

	@Test
	public void standInCameraIsFoundRegisteredAndPanned() throws Exception {
		standIn = new FoscamStandIn("00626E1A2B3C", "admin", "secret");
		System.setProperty("haf.foscam.search.host", "127.0.0.1");
		System.setProperty("haf.foscam.search.port", Integer.toString(standIn.getSearchPort()));
		// nothing answers the Axis search on this port
		System.setProperty("haf.axis.search.host", "127.0.0.1");
		System.setProperty("haf.axis.search.port", "9");

		final List<ClientInfo> found = new ArrayList<ClientInfo>();
		new CameraScanner().scan(new HandlerListener(new Handler(Looper.getMainLooper())) {
			@Override
			public void onResults(List results) {
				found.addAll(results);
			}
		});
		for (int i = 0; i < 100 && found.isEmpty(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, found.size());
		ClientInfo info = found.get(0);
		assertEquals("Foscam,FI8918W", info.getModel());
		assertEquals(standIn.getHttpPort(), info.getPort());

		CommandChannelRouter router = new CommandChannelRouter();
		DeviceManager registry = new DeviceManager();
		manager = new IpCameraManager(router, null);
		manager.setRegistry(registry);
		manager.setDirectory(new File(RuntimeEnvironment.getApplication().getFilesDir(), "cam"));
		manager.start(new Callback(new Handler(), "start camera manager", null));

		JSONObject ipcam = new JSONObject().put("model", info.getModel()).put("key", info.getUuid())
				.put("ip", info.getAddress().getHostAddress()).put("port", info.getPort())
				.put("username", "admin").put("password", "secret");
		router.handle(new JSONObject().put("type", "command").put("name", "register_ipcam")
				.put("params", new JSONObject().put("ipcam", ipcam)));
		assertTrue(manager.hasCameraKey(info.getUuid()));
		CameraBase camera = (CameraBase) manager.cameras.valueAt(0);
		IpCamDevice device = (IpCamDevice) registry.getDevice(camera.getDeviceId());
		assertEquals(camera, device.getCamera());

		// the cloud's "pan" state reaches the camera's component
		IpCamera component = (IpCamera) device.getComponentsCopy().iterator().next();
		component.onStatesChanged(new JSONObject().put("pan", 1));
		for (int i = 0; i < 50 && standIn.getRequests().size() < 2; i++) {
			Thread.sleep(100);
		}
		assertEquals(1, standIn.getPan());
		assertEquals("decoder_control.cgi?command=4&user=admin&pwd=secret", standIn.getRequests().get(0));
		assertEquals("decoder_control.cgi?command=5&user=admin&pwd=secret", standIn.getRequests().get(1));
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
