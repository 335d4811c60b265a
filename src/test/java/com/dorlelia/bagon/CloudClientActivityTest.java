package com.dorlelia.bagon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dorlelia.bagon.activity.HubWithNodes;
import com.dorlelia.bagon.service.CloudService;
import com.dorlelia.bagon.service.HubService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The base of the hub screens: it binds the default hub and covers the screen when the hub drops. */
@RunWith(RobolectricTestRunner.class)
public class CloudClientActivityTest {
	@Test
	public void hubDisconnectShowsTheOverlay() {
		CloudService service = HubWithNodes.bindCloudService();
		HubService hub = service.createHub("HUB-0006", false);
		service.setDefaultWidget(hub);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
		intent.putExtra("serial", "HUB-0006");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertSame(hub, home.device);
		home.getOverlayLayout().setVisibility(View.GONE);

		hub.onSocketClosed();

		assertEquals(View.VISIBLE, home.getOverlayLayout().getVisibility());
	}
}
