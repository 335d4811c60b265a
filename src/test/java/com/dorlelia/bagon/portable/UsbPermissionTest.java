package com.dorlelia.bagon.portable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import com.dorlelia.haf.zwave.StickConnectionShadow;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A stick the app may not use yet: UsbAttachedActivity asks for the permission and starts the
 * service only once the permission receiver hears it granted; a denial asks again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StickConnectionShadow.class)
public class UsbPermissionTest {
	@Rule
	public final PortableHub hub = new PortableHub();

	@Test
	public void theServiceStartsOnlyOnceThePermissionIsGranted() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		UsbManager usb = (UsbManager) app.getSystemService(Context.USB_SERVICE);
		UsbDevice stick = usb.getDeviceList().values().iterator().next();
		shadowOf(usb).revokePermission(stick, app.getPackageName());

		UsbAttachedActivity attached = Robolectric.buildActivity(UsbAttachedActivity.class).setup().get();
		assertEquals(1, attached.requestedDevices.size());
		assertNull(attached.service);

		app.sendBroadcast(answer(stick, false));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull("bound although the permission was denied", attached.service);
		assertEquals(1, attached.requestedDevices.size());

		app.sendBroadcast(answer(stick, true));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(attached.requestedDevices.isEmpty());
		assertEquals(hub.service, attached.service);
		Intent start = shadowOf(attached).getNextStartedService();
		assertEquals(PortableService.class.getName(), start.getComponent().getClassName());
	}

	private static Intent answer(UsbDevice device, boolean granted) {
		return new Intent("com.android.example.USB_PERMISSION")
				.putExtra(UsbManager.EXTRA_DEVICE, device)
				.putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, granted);
	}
}
