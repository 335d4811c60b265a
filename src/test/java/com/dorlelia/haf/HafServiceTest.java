package com.dorlelia.haf;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class HafServiceTest {

	/** With no Z-Wave stick on USB the probe fails, the service lets its module go and stops. */
	@Test
	public void withoutAStickTheProbeFailsAndTheServiceLetsItsModuleGo() throws Exception {
		ServiceController<HafService> controller = Robolectric.buildService(HafService.class).create();
		HafService service = controller.get();

		controller.startCommand(0, 1);
		long end = System.currentTimeMillis() + 5000;
		while (service.isModuleLoaded() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}

		assertFalse(service.isModuleLoaded());
	}
}
