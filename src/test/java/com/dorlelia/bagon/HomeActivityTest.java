package com.dorlelia.bagon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dorlelia.bagon.device.DeviceFactory;
import com.dorlelia.bagon.service.CloudService;
import com.dorlelia.bagon.service.HubService;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Home: once the hub's update completes the dashboard lays out its tiles from the hub's devices. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	@Test
	public void tilesShowTheHubsDevices() throws Exception {
		CloudService service = CloudServiceBinding.start();
		HubService hub = service.createHub("HUB-0003", true);
		service.setDefaultWidget(hub);
		hub.addDevice(DeviceFactory.create(new JSONObject().put("id", "dev-1").put("name", "Hall").put("type", "zwave")
				.put("components", new JSONArray().put(new JSONObject().put("id", "light-1").put("name", "Hall light")
						.put("type", "binary_switch").put("target_class", "light")
						.put("states", new JSONObject().put("oper", "on"))))), false);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
		intent.putExtra("serial", "HUB-0003");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		home.showUpdateComplete();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		ViewGroup tiles = (ViewGroup) home.findViewById(ResourceIds.IdRes.tile_layout);
		assertNotNull("no tile layout", tiles);
		assertEquals(10, tiles.getChildCount());
		View lighting = home.findViewById(ResourceIds.IdRes.lighting_tile);
		assertEquals(View.VISIBLE, lighting.getVisibility());

		// With a light on the hub, a tap on the lighting tile opens the lighting screen.
		long now = SystemClock.uptimeMillis();
		lighting.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		lighting.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent next = shadowOf(home).getNextStartedActivity();
		assertNotNull("the lighting tile opened no screen", next);
		assertEquals("com.dorlelia.bagon.activity.light.LightingActivity", next.getComponent().getClassName());
	}
}
