package com.dorlelia.bagon.portable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import com.dorlelia.bagon.SplashActivity;
import com.dorlelia.haf.ProbeState;
import com.dorlelia.haf.ServiceState;
import com.dorlelia.haf.zwave.StickConnectionShadow;
import com.dorlelia.haf.zwave.StickSetup;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The start with the stick attached: the splash opens UsbAttachedActivity, which starts
 * PortableService; its start-up steps run to the end over the stick and the cloud, and device
 * management (a PortableActivity) opens on the started hub.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StickConnectionShadow.class)
public class PortableStartTest {
	@Rule
	public final PortableHub hub = new PortableHub();

	@Test
	public void theStartReachesDeviceManagementOnTheStartedHub() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The splash looks for the stick once its update check has answered from its own thread.
		Intent usbAttached = null;
		for (int second = 0; second < 20 && usbAttached == null; second++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			usbAttached = shadowOf(splash).getNextStartedActivity();
			if (usbAttached == null)
				Thread.sleep(200);
		}
		assertNotNull("the splash opened no screen", usbAttached);
		assertEquals(UsbAttachedActivity.class.getName(), usbAttached.getComponent().getClassName());

		UsbAttachedActivity attached = Robolectric.buildActivity(UsbAttachedActivity.class, usbAttached).setup().get();
		Intent start = shadowOf(attached).getNextStartedService();
		assertEquals(PortableService.class.getName(), start.getComponent().getClassName());
		hub.controller.startCommand(0, 1);

		// two seconds later device management opens, while the hub may still be starting
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(attached).getNextStartedActivity();
		while (next != null && !next.getComponent().getClassName().equals(PoDeviceMgmtActivity.class.getName()))
			next = shadowOf(attached).getNextStartedActivity();
		assertNotNull("device management was not opened", next);
		assertTrue(attached.isFinishing());
		ActivityController<PoDeviceMgmtActivity> mgmt = Robolectric.buildActivity(PoDeviceMgmtActivity.class, next).setup();

		hub.awaitStarted();
		assertEquals(ProbeState.PROBED, hub.service.probeState);
		assertEquals("HUB-0001", hub.service.getHomeId());
		// the screen hears the end of the start-up and lists the hub's devices
		assertTrue(StickSetup.waitFor(() -> mgmt.get().deviceItemViews != null, 5000));
		assertTrue(mgmt.get().service.isStarted());
		boolean coordinator = false;
		for (Object node : mgmt.get().service.getNodes())
			coordinator |= node instanceof InclusionController;
		assertTrue("no coordinator among the hub's components", coordinator);
	}

	/** Unplugging the stick stops the hub running on it. */
	@Test
	public void detachingTheStickStopsTheHub() throws Exception {
		hub.start();
		UsbManager usb = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
		UsbDevice stick = usb.getDeviceList().values().iterator().next();
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, stick));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(ServiceState.STOPPED, hub.service.getState());
		assertEquals(ProbeState.NOT_PROBED, hub.service.probeState);
		assertTrue(shadowOf(hub.service).isStoppedBySelf());
	}
}
