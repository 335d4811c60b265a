package com.dorlelia.bagon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dorlelia.bagon.service.CloudService;
import com.dorlelia.bagon.service.HubService;
import com.dorlelia.bagon.service.TaskManager;
import com.dorlelia.cloud.CloudStandIn;
import com.dorlelia.haf.cloud.MessageClient;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Home: the app signs in to a hub through the cloud stand-in, connects and gets the devices the
 * hub reported; the dashboard lays out its tiles from them.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	private CloudStandIn cloud;
	private MessageClient hub;

	@Before
	public void startCloud() throws Exception {
		cloud = CloudStandIn.start();
		cloud.addCoordinator("HUB-0003", "secret");
		cloud.pointProperties();
	}

	@After
	public void stopCloud() {
		if (hub != null) {
			hub.stop();
		}
		cloud.stop();
	}

	@Test
	public void tilesShowTheHubsDevices() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		hub = TestHub.start(app, "HUB-0003", "secret");
		CloudService service = CloudServiceBinding.start();
		service.onStartCommand(new Intent().putExtra("command", "gcm_registration").putExtra("registration_id", "push-3"), 0, 1);
		HubService hubService = service.createHub("HUB-0003", true);
		service.setDefaultWidget(hubService);
		TaskManager tasks = new TaskManager(new Handler(Looper.getMainLooper()));
		assertEquals("done", TestHub.call(tasks, task -> hubService.register("secret", task)));
		assertEquals("done", TestHub.call(tasks, task -> hubService.connectCoordinator(task, false)));

		Intent intent = new Intent(app, HomeActivity.class);
		intent.putExtra("serial", "HUB-0003");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		ViewGroup tiles = (ViewGroup) home.findViewById(ResourceIds.IdRes.tile_layout);
		assertNotNull("no tile layout", tiles);
		assertEquals(10, tiles.getChildCount());
		View lighting = home.findViewById(ResourceIds.IdRes.lighting_tile);
		assertEquals(View.VISIBLE, lighting.getVisibility());

		// With the hub's light, a tap on the lighting tile opens the lighting screen.
		long now = SystemClock.uptimeMillis();
		lighting.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		lighting.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent next = shadowOf(home).getNextStartedActivity();
		assertNotNull("the lighting tile opened no screen", next);
		assertEquals("com.dorlelia.bagon.activity.light.LightingActivity", next.getComponent().getClassName());
	}
}
