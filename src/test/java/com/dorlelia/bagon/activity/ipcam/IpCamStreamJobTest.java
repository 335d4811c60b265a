package com.dorlelia.bagon.activity.ipcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Parcel;

import com.dorlelia.bagon.device2.CameraControl;
import com.dorlelia.bagon.ipcam.CameraProbeResult;
import com.dorlelia.bagon.ipcam.IpCamStream;
import com.dorlelia.bagon.ipcam.IpCamStreamFactory;
import com.dorlelia.bagon.service.FileCache;
import com.dorlelia.haf.camera.FramePacketizer;
import com.dorlelia.haf.camera.StreamPacket;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Camera shown: the app asks the hub (on loopback) for frames of camera 7 and shows the JPEG the
 * hub cuts into stream packets; the frame is kept as the camera's snapshot.
 */
@RunWith(RobolectricTestRunner.class)
public class IpCamStreamJobTest {

	@Test
	public void cameraFramesFromTheHubAreShownAndCached() throws Exception {
		Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);

		DatagramSocket hub = new DatagramSocket(0, InetAddress.getLoopbackAddress());
		hub.setSoTimeout(5000);
		FileCache cache = new FileCache(System.getProperty("java.io.tmpdir"));
		CameraControl camera = new CameraControl(new JSONObject().put("id", "7").put("type", "ipcam"));
		IpCamStream stream = IpCamStreamFactory.create(cache, "127.0.0.1", "" + hub.getLocalPort(), camera,
				"token-1", "SN1", true, null);
		assertNotNull(stream);

		final AtomicReference<Bitmap> shown = new AtomicReference<Bitmap>();
		stream.start(new IpCamStream.FrameListener() {
			@Override
			public void onFrame(Bitmap frame) {
				shown.set(frame);
			}
		});

		// the request: 0xCC, camera id 7, then the token and the frame count
		byte[] buffer = new byte[2060];
		DatagramPacket request = new DatagramPacket(buffer, buffer.length);
		hub.receive(request);
		assertEquals((byte) 0xCC, buffer[1]);
		assertEquals(7, buffer[7]);
		JSONObject body = new JSONObject(new String(buffer, 12, request.getLength() - 12, "UTF-8"));
		assertEquals("token-1", body.getString("auth_token"));
		assertTrue(body.getInt("frames") > 0);

		int sequence = 0;
		for (Object item : new FramePacketizer(jpeg.toByteArray(), 7).packetize()) {
			StreamPacket packet = (StreamPacket) item;
			packet.setSequence(sequence++);
			byte[] bytes = packet.toBytes();
			hub.send(new DatagramPacket(bytes, bytes.length, request.getAddress(), request.getPort()));
		}

		long end = System.currentTimeMillis() + 5000;
		while (shown.get() == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertNotNull(shown.get());
		assertTrue(shown.get().getWidth() > 0);
		assertNotNull(cache.getCamera("SN1", "7").getImage());

		stream.stop();
		assertFalse(stream.isRunning());
		hub.close();
	}

	@Test
	public void aHubWithoutLocalAddressGivesNoStream() throws Exception {
		CameraControl camera = new CameraControl(new JSONObject().put("id", "7"));
		assertNull(IpCamStreamFactory.create(null, "", "2221", camera, "t", "SN1", false, null));
	}

	@Test
	public void searchResultsKeepWhetherTheCameraIsNewAcrossScreens() throws Exception {
		// as the hub reports a probe: "new" only for cameras it has not registered
		CameraProbeResult found = new CameraProbeResult(new JSONObject().put("id", "cam-1").put("ip", "10.0.0.9")
				.put("port", 80).put("model", "Foscam,FI8918W").put("new", true));
		Parcel parcel = Parcel.obtain();
		found.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		CameraProbeResult passed = CameraProbeResult.CREATOR.createFromParcel(parcel);

		assertFalse(passed.isRegistered());
		assertEquals("Foscam,FI8918W", passed.getModel());
		assertEquals("Foscam", passed.getVendor());
		assertEquals("FI8918W", passed.getName());
		assertTrue(new CameraProbeResult(new JSONObject().put("id", "cam-2").put("ip", "10.0.0.8").put("port", 80)
				.put("model", "Axis,M1011")).isRegistered());
	}
}
