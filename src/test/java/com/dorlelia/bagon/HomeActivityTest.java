package com.dorlelia.bagon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlelia.bagon.activity.HubWithNodes;
import com.dorlelia.haf.zwave.standin.StandInNode;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Home: the app signed in and connected to the hub through the cloud stand-in, with a dimmer
 * included through the hub's stack; the dashboard lays out its tiles from the devices the hub
 * reported. A release of the hub's software newer than the hub's own opens the upgrade message,
 * which its button closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HubWithNodes.StickConnection.class)
public class HomeActivityTest extends HubWithNodes.JobTest {
	@Test
	public void tilesShowTheHubsDevices() throws Exception {
		hub = new HubWithNodes("HUB-0003");
		hub.include(new StandInNode(0x11, 0x01, new byte[] { 0x26, 0x32, 0x72, (byte) 0x86 }, 0x86, 3, 8, 0), "Lamp");

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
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

	@Test
	public void aNewerHubReleaseOpensTheUpgradeMessage() throws Exception {
		hub = new HubWithNodes("HUB-0004", false);
		// the version server's release of the hub's software is newer than the one the hub posts
		hub.cloud.publishRelease("android_setting", "9.0.0", "1.0.0", "");
		hub.signIn();

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("serial", "HUB-0004");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent next = shadowOf(home).getNextStartedActivity();
		assertNotNull("home opened no message", next);
		assertEquals(SettingUpdateMsgActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("warning", next.getStringExtra("update"));
		// the message says so; its button (the only one) closes it
		SettingUpdateMsgActivity message = Robolectric.buildActivity(SettingUpdateMsgActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("Update available", ((TextView) message.findViewById(R.id.messageText)).getText().toString());
		HubWithNodes.tap(message.findViewById(R.id.confirmButton));
		assertTrue(message.isFinishing());
	}
}
