package com.dorlelia.bagon.activity.devmgmt;

import static com.dorlelia.bagon.activity.HubWithNodes.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dorlelia.bagon.R;
import com.dorlelia.bagon.activity.HubWithNodes;
import com.dorlelia.bagon.activity.light.LightingActivity;
import com.dorlelia.bagon.customview.HueLightView;
import com.dorlelia.bagon.device2.ColorLight;
import com.dorlelia.bagon.service.DeviceInfo;
import com.dorlelia.haf.hue.HueBridgeStandIn;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Hue through the cloud stand-in and the hub on its stand-in stick: the Hue search has the hub
 * pair with the stand-in bridge, the Hue list shows the bridge's light, its add button registers
 * it, and a bookmark on the light's card (the cloud gives a new light its first ones) sets the
 * bridge light's colour.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = HubWithNodes.StickConnection.class)
public class HueLightJobTest extends HubWithNodes.JobTest {
	private HueBridgeStandIn bridge;

	@After
	public void stopBridge() {
		if (bridge != null)
			bridge.stop();
		System.clearProperty("haf.hue.search.host");
		System.clearProperty("haf.hue.search.port");
	}

	@Test
	public void lightIsFoundAddedAndColoured() throws Exception {
		bridge = new HueBridgeStandIn();
		bridge.addLight("1", "Hue color lamp 1", "LCT007");
		bridge.pressLinkButton();
		System.setProperty("haf.hue.search.host", "127.0.0.1");
		System.setProperty("haf.hue.search.port", Integer.toString(bridge.getSearchPort()));
		hub = new HubWithNodes("HUB-0014");

		// the inclusion list's Hue row opens the search, which has the hub probe and pair the bridge
		DeviceInclusionListActivity kinds = Robolectric.buildActivity(DeviceInclusionListActivity.class).setup().get();
		kinds.findViewById(R.id.manualRow).performClick();
		Intent searching = shadowOf(kinds).getNextStartedActivity();
		assertEquals(DeviceHueInclusionActivity.class.getName(), searching.getComponent().getClassName());
		DeviceHueInclusionActivity search = Robolectric.buildActivity(DeviceHueInclusionActivity.class, searching).setup().get();
		Intent[] listing = { null };
		// the hub asks the bridge once a second of the (paused) clock
		assertTrue(runClock(() -> (listing[0] = shadowOf(search).getNextStartedActivity()) != null, 15000));
		assertEquals(DeviceHueListActivity.class.getName(), listing[0].getComponent().getClassName());

		// the list shows the bridge's light; its add button registers it
		DeviceHueListActivity list = Robolectric.buildActivity(DeviceHueListActivity.class, listing[0]).setup().get();
		View[] add = { null };
		assertTrue(waitFor(() -> (add[0] = find(list.getWindow().getDecorView(), DeviceInfo.class)) != null, 10000));
		assertEquals("Hue color lamp 1", ((DeviceInfo) add[0].getTag()).getName());
		add[0].performClick();
		ColorLight[] light = { null };
		assertTrue(runClock(() -> {
			for (Object c : hub.hub.getComponents())
				if (c instanceof ColorLight)
					light[0] = (ColorLight) c;
			return light[0] != null;
		}, 15000));

		// the first of the bookmarks the cloud gives a new light, from its button on the card
		assertEquals(5, light[0].getBookmarks().size());
		LightingActivity lights = Robolectric.buildActivity(LightingActivity.class).setup().get();
		HueLightView[] card = { null };
		assertTrue(waitFor(() -> (card[0] = find(lights.getWindow().getDecorView(), HueLightView.class)) != null, 10000));
		card[0].findViewById(R.id.bookmark_1).performClick();
		assertTrue(runClock(() -> bridge.getLightState("1").optBoolean("on"), 15000));
		JSONArray xy = bridge.getLightState("1").getJSONArray("xy");
		assertEquals(0.4573, xy.getDouble(0), 0.001);
		assertEquals(0.41, xy.getDouble(1), 0.001);
		assertEquals(254, bridge.getLightState("1").getInt("bri"));
	}

	/** Runs the main looper and its clock, a tenth of a second at a time, until the condition holds. */
	private static boolean runClock(Callable<Boolean> condition, long millis) throws Exception {
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end;) {
			if (condition.call())
				return true;
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		return condition.call();
	}

	/** The first view in the tree that is of the class, or whose tag is. */
	@SuppressWarnings("unchecked")
	private static <T> T find(View view, Class<?> kind) {
		if (kind.isInstance(view))
			return (T) view;
		if (kind.isInstance(view.getTag()))
			return (T) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), kind);
				if (found != null)
					return found;
			}
		return null;
	}
}
