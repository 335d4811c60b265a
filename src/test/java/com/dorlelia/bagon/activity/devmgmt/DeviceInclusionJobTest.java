package com.dorlelia.bagon.activity.devmgmt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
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
import android.os.Handler;
import android.os.Looper;

import com.dorlelia.bagon.device.DeviceManager;
import com.dorlelia.bagon.service.CloudService;
import com.dorlelia.bagon.service.HubService;
import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;
import com.dorlelia.cloud.CloudStandIn;
import com.dorlelia.haf.HafService;
import com.dorlelia.haf.zwave.standin.StandInNode;
import com.dorlelia.haf.zwave.standin.StandInStick;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

/**
 * Device management through the cloud stand-in and a hub running on its stand-in stick: the
 * inclusion screen puts the hub into inclusion and shows the node whose button is pressed, the name
 * and location screen renames the new device, and an option set on it is taken by the online hub.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = DeviceInclusionJobTest.StickConnection.class)
public class DeviceInclusionJobTest {
	private CloudStandIn cloud;
	private ServiceController<HafService> hafService;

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
	public void stop() {
		if (hafService != null)
			hafService.destroy();
		if (cloud != null)
			cloud.stop();
	}

	@Test
	public void deviceIsIncludedRenamedAndHasAnOptionSet() throws Exception {
		cloud = CloudStandIn.start();
		cloud.addCoordinator("HUB-0010", "0000");
		cloud.pointProperties();
		StandInStick stick = new StandInStick(0x0D0E0F10);
		StickConnection.stick = stick;
		plugInStick();
		Context app = RuntimeEnvironment.getApplication();
		FileWriter identity = new FileWriter(new File(app.getFilesDir(), "datastore.json"));
		identity.write("{\"sn\":\"HUB-0010\",\"password\":\"0000\"}");
		identity.close();
		hafService = Robolectric.buildService(HafService.class).create().startCommand(0, 1);

		// the app: registered with the hub's passcode and connected once the hub is on
		CloudService service = Robolectric.setupService(CloudService.class);
		service.onStartCommand(new Intent().putExtra("command", "gcm_registration").putExtra("registration_id", "push-10"), 0, 1);
		shadowOf((Application) app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, CloudService.class),
				new ComponentName(app, CloudService.class), service.onBind(new Intent(app, CloudService.class)));
		HubService hub = service.createHub("HUB-0010", true);
		service.setDefaultWidget(hub);
		TaskManager tasks = new TaskManager(new Handler(Looper.getMainLooper()));
		assertEquals("", call(tasks, task -> hub.register("0000", task)));
		assertTrue(waitFor(() -> call(tasks, task -> hub.connectCoordinator(task, false)).isEmpty(), 40000));

		// inclusion: the screen starts it, the node's button is pressed, the screen shows the device
		ActivityController<InclusionActivity> inclusion = Robolectric.buildActivity(InclusionActivity.class).setup();
		assertTrue(waitFor(stick::isAddMode, 10000));
		stick.pressButton(new StandInNode(0x10, 0x01, new byte[] { 0x25, 0x70, 0x72, (byte) 0x86 }, 0x7f01, 1, 1, 1));
		assertTrue(waitFor(() -> shadowOf(inclusion.get()).getResultCode() == Activity.RESULT_OK, 30000));
		String id = shadowOf(inclusion.get()).getResultIntent().getStringExtra("new");
		assertNotNull(id);
		DeviceManager device = hub.getDevice(id);

		// the name and location screen renames it; the cloud's update comes back to the app
		Intent naming = new Intent(app, DeviceLocationNameSettingActivity.class).putExtra("device_id", id);
		DeviceLocationNameSettingActivity screen = Robolectric.buildActivity(DeviceLocationNameSettingActivity.class, naming)
				.setup().get();
		screen.showUpdateComplete();
		screen.detailEditText.setText("Lamp");
		screen.nameInput.setText("Kitchen");
		new LocationNameSaveClickListener(screen).onClick(null);
		assertTrue(waitFor(() -> device.getName().equals("Lamp") && device.getDescription().equals("Kitchen"), 10000));

		// an option goes through the cloud to the online hub
		assertEquals("", call(tasks, task -> device.setConfigParam("1", 5, task)));
	}

	interface Step {
		void start(Task task) throws Exception;
	}

	/** Runs an app request to its task; "" when it completed, else the error. */
	private static String call(TaskManager tasks, Step step) throws Exception {
		final String[] result = { null };
		step.start(new Task(tasks, null) {
			@Override
			protected void onComplete() {
				result[0] = "";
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
		waitFor(() -> result[0] != null, 10000);
		return result[0] == null ? "timeout" : result[0];
	}

	private static boolean waitFor(Callable<Boolean> condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return true;
			}
			Thread.sleep(20);
		}
		return condition.call();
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
