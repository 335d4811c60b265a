package com.dorlelia.bagon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dorlelia.bagon.activity.HubWithNodes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The base of the hub screens: it binds the default hub and covers the screen when the cloud drops the connection. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HubWithNodes.StickConnection.class)
public class CloudClientActivityTest extends HubWithNodes.JobTest {
	@Test
	public void hubDisconnectShowsTheOverlay() throws Exception {
		hub = new HubWithNodes("HUB-0006");
		HomeActivity home = hub.openHome();
		assertSame(hub.hub, home.device);
		assertEquals(View.GONE, home.getOverlayLayout().getVisibility());

		hub.cloud.closeConnections();

		assertTrue(HubWithNodes.waitFor(() -> home.getOverlayLayout().getVisibility() == View.VISIBLE, 10000));
	}
}
