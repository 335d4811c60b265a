package com.dorlelia.bagon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.dorlelia.bagon.service.CloudService;
import com.dorlelia.bagon.service.HubService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The hub list the start rests on: registered hubs and the default survive a service restart. */
@RunWith(RobolectricTestRunner.class)
public class CloudServiceTest {
	@Test
	public void registeredHubAndDefaultSurviveARestart() throws Exception {
		CloudService first = Robolectric.setupService(CloudService.class);
		HubService hub = first.createHub("HUB-0002", true);
		hub.restoreState(new JSONObject().put("serial", "HUB-0002").put("manager", "M-2"));
		first.addHub(hub);
		first.setDefaultWidget(hub);
		first.onDestroy();

		CloudService second = Robolectric.setupService(CloudService.class);
		assertEquals(1, second.getWidgets().size());
		assertEquals("HUB-0002", second.getDefaultWidget().getSerial());
		assertSame(second.getDefaultWidget(), second.findOrCreateWidget("HUB-0002", false));
	}

	@Test
	public void unregisteredHubIsNotListedNorKept() {
		CloudService first = Robolectric.setupService(CloudService.class);
		assertNull(first.findOrCreateWidget("HUB-9999", false));
		first.findOrCreateWidget("HUB-9999", true);
		assertEquals(0, first.getWidgets().size());
		first.onDestroy();

		CloudService second = Robolectric.setupService(CloudService.class);
		assertNull(second.findOrCreateWidget("HUB-9999", false));
	}
}
