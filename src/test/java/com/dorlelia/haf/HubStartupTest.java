package com.dorlelia.haf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dorlelia.cloud.CloudStandIn;
import com.dorlelia.haf.zwave.StickConnectionShadow;
import com.dorlelia.haf.zwave.StickSetup;
import com.dorlelia.haf.zwave.standin.StandInStick;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StickConnectionShadow.class)
public class HubStartupTest {
	private CloudStandIn cloud;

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
		cloud = StickSetup.provisionHub("HUB-0001", "secret", new StandInStick(0x0a0b0c0d));
		ServiceController<HafService> controller = Robolectric.buildService(HafService.class).create();
		HafService service = controller.get();
		final List<ProbeState> heard = new ArrayList<ProbeState>();
		((ServiceBinder) service.onBind(new Intent())).service.listeners.add(new CallbackDispatcher() {
			@Override
			public void handleError(ProbeState state) {
				heard.add(state);
			}
		});
		controller.startCommand(0, 1);

		Field state = HafService.class.getDeclaredField("state");
		state.setAccessible(true);
		StickSetup.waitFor(() -> state.get(service) == ServiceState.STARTED, 30000);
		assertEquals(ServiceState.STARTED, state.get(service));
		assertTrue(heard.contains(ProbeState.PROBED));
		controller.destroy();
	}
}
