package com.dorlelia.haf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import com.dorlelia.cloud.CloudStandIn;
import com.dorlelia.haf.zwave.standin.StandInStick;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = HubStartupTest.StickConnection.class)
public class HubStartupTest {
	private CloudStandIn cloud;

	/** The USB connection's bulk transfers go to the stand-in stick; control transfers succeed. */
	@Implements(UsbDeviceConnection.class)
	public static class StickConnection extends ShadowUsbDeviceConnection {
		static volatile StandInStick stick;

		@Implementation
		protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
			return bulkTransfer(endpoint, buffer, 0, length, timeout);
		}

		@Implementation
		protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout) {
			if (endpoint.getDirection() == UsbConstants.USB_DIR_IN)
				return stick.read(buffer, offset, length, timeout);
			stick.write(buffer, offset, length);
			return length;
		}

		@Implementation
		protected int controlTransfer(int type, int request, int value, int index, byte[] buffer, int length, int timeout) {
			return length;
		}
	}

	@After
	public void stopCloud() {
		if (cloud != null)
			cloud.stop();
	}

	/**
	 * With the stick on USB, the hub's identity in its files and its cloud server up, the service
	 * probes the stick and its start-up chain runs through every step to the message server.
	 */
	@Test
	public void theServiceProbesTheStickAndItsChainRunsToTheMessageServer() throws Exception {
		cloud = CloudStandIn.start();
		cloud.addCoordinator("HUB-0001", "secret");
		cloud.pointProperties();
		StickConnection.stick = new StandInStick(0x0a0b0c0d);
		plugInStick();
		Context app = RuntimeEnvironment.getApplication();
		FileWriter w = new FileWriter(new File(app.getFilesDir(), "datastore.json"));
		w.write("{\"sn\":\"HUB-0001\",\"password\":\"secret\"}");
		w.close();

		ServiceController<HafService> controller = Robolectric.buildService(HafService.class).create();
		HafService service = controller.get();
		final List<ProbeState> heard = new ArrayList<ProbeState>();
		((ServiceBinder) service.onBind(new Intent())).addListener(new CallbackDispatcher() {
			@Override
			public void handleError(ProbeState state) {
				heard.add(state);
			}
		});
		controller.startCommand(0, 1);

		Field state = HafService.class.getDeclaredField("state");
		state.setAccessible(true);
		long end = System.currentTimeMillis() + 30000;
		while (state.get(service) != ServiceState.STARTED && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}

		assertEquals(ServiceState.STARTED, state.get(service));
		assertTrue(heard.contains(ProbeState.PROBED));
		controller.destroy();
	}

	private static void plugInStick() {
		UsbEndpoint in = new UsbEndpoint(0x81, 0x02, 64, 0);
		UsbEndpoint out = new UsbEndpoint(0x02, 0x02, 64, 0);
		UsbInterface data = new UsbInterface(1, 0, "data", 0x0A, 0, 0);
		data.setEndpoints(new UsbEndpoint[] { in, out });
		UsbConfiguration configuration = new UsbConfiguration(1, "stick", 0x80, 50);
		configuration.setInterfaces(new UsbInterface[] { data });
		UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x0658, 0x0200, 0x02, 0, 0, "Sigma Designs",
				"Z-Wave stick", "1.0", new UsbConfiguration[] { configuration }, "0001", false, false, false, false, false)
				.build(new IUsbSerialReader.Stub() {
					@Override
					public String getSerial(String packageName) {
						return "0001";
					}
				});
		UsbManager usb = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
		shadowOf(usb).addOrUpdateUsbDevice(device, true);
	}
}
