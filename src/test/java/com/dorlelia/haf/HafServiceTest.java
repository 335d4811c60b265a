package com.dorlelia.haf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HafServiceTest {

	/** With no Z-Wave stick on USB the probe fails, the service lets its module go and stops. */
	@Test
	public void withoutAStickTheProbeFailsAndABoundCallerHearsNotProbed() throws Exception {
		ServiceController<HafService> controller = Robolectric.buildService(HafService.class).create();
		HafService service = controller.get();
		final List<ProbeState> heard = new ArrayList<ProbeState>();
		ServiceBinder binder = (ServiceBinder) service.onBind(new Intent());
		binder.addListener(new CallbackDispatcher() {
			@Override
			public void handleError(ProbeState state) {
				heard.add(state);
			}
		});

		controller.startCommand(0, 1);
		long end = System.currentTimeMillis() + 5000;
		while (service.isModuleLoaded() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}

		assertFalse(service.isModuleLoaded());
		assertEquals(Collections.singletonList(ProbeState.NOT_PROBED), heard);
	}
}
