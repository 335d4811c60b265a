package com.dorlelia.bagon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.dorlelia.bagon.activity.FromTheStart;
import com.dorlelia.bagon.activity.HubWithNodes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The base of the hub screens: it binds the default hub and covers the screen when the cloud drops
 * the connection; a minute in the background closes the hub's link, and coming back opens it again.
 */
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

	@Test
	public void theLinkClosedInTheBackgroundOpensOnReturn() throws Exception {
		hub = new HubWithNodes("HUB-0006");
		ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("serial", "HUB-0006")).setup();
		HomeActivity home = screen.get();
		assertTrue(FromTheStart.waitClock(() -> home.device.isConnected(), 10000));

		screen.pause().stop(); // the phone's home key
		assertTrue("the link stayed open", FromTheStart.waitClock(() -> home.device.isClosed(), 20000));

		screen.restart().start().resume();
		assertTrue(FromTheStart.waitClock(() -> home.device.isConnected()
				&& home.getOverlayLayout().getVisibility() == View.GONE, 20000));
	}
}
