package com.dorlelia.bagon.activity.light;

import static com.dorlelia.bagon.activity.HubWithNodes.tap;
import static com.dorlelia.bagon.activity.Screens.waitWhileTimePasses;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dorlelia.bagon.HomeActivity;
import com.dorlelia.bagon.R;
import com.dorlelia.bagon.activity.HubWithNodes;
import com.dorlelia.bagon.activity.Screens;
import com.dorlelia.bagon.activity.devmgmt.DeviceHueInclusionActivity;
import com.dorlelia.bagon.activity.devmgmt.DeviceHueListActivity;
import com.dorlelia.bagon.activity.devmgmt.DeviceInclusionListActivity;
import com.dorlelia.bagon.customview.HueLightView;
import com.dorlelia.bagon.device2.ColorLight;
import com.dorlelia.bagon.device2.MapMarker;
import com.dorlelia.bagon.service.DeviceInfo;
import com.dorlelia.bagon.util.DisplayUtil;
import com.dorlelia.haf.hue.HueBridgeStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Hue bookmarks from home's lighting tile, with two bridge lights added through the Hue search:
 * the second light's bookmark editor dims its second bookmark and applies it; the first light's
 * editor loads the second light's bookmarks through the preset picker and applies them; the first
 * light's card then sets its lamp to that bookmark.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = HubWithNodes.StickConnection.class)
public class HueBookmarkJobTest extends HubWithNodes.JobTest {
	private HueBridgeStandIn bridge;

	@After
	public void stopBridge() {
		if (bridge != null)
			bridge.stop();
		System.clearProperty("haf.hue.search.host");
		System.clearProperty("haf.hue.search.port");
	}

	@Test
	public void bookmarkIsSavedLoadedAndSet() throws Exception {
		bridge = new HueBridgeStandIn();
		bridge.addLight("1", "Hue color lamp 1", "LCT007");
		bridge.addLight("2", "Hue color lamp 2", "LCT007");
		bridge.pressLinkButton();
		System.setProperty("haf.hue.search.host", "127.0.0.1");
		System.setProperty("haf.hue.search.port", Integer.toString(bridge.getSearchPort()));
		hub = new HubWithNodes("HUB-0018");
		Screens screens = new Screens();
		// both lights added through the Hue search and its list's add buttons
		Activity kinds = screens.start(DeviceInclusionListActivity.class, new Intent());
		kinds.findViewById(R.id.manualRow).performClick();
		screens.open(DeviceHueInclusionActivity.class, 5000);
		// the hub asks the bridge once a second of the clock
		waitWhileTimePasses(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 20000);
		View list = Screens.root(screens.open(DeviceHueListActivity.class, 20000));
		assertTrue(waitWhileTimePasses(() -> Screens.all(list, View.class).stream().filter(v -> v.getTag() instanceof DeviceInfo).count() == 2, 10000));
		for (View add : Screens.all(list, View.class))
			if (add.getTag() instanceof DeviceInfo)
				add.performClick();
		assertTrue(waitWhileTimePasses(() -> hub.hub.getComponents().stream().filter(c -> c instanceof ColorLight).count() == 2, 20000));

		Activity home = screens.start(HomeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("serial", "HUB-0018"));
		assertTrue(waitWhileTimePasses(() -> home.findViewById(R.id.lighting_tile) != null
				&& home.findViewById(R.id.lighting_tile).isShown() && home.findViewById(R.id.lighting_tile).getWidth() > 0, 20000));
		// each added light opened device management for its name: the user went home instead
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null)
			;
		tap(home.findViewById(R.id.lighting_tile));
		View lights = Screens.root(screens.open(LightingActivity.class, 5000));
		assertTrue(waitWhileTimePasses(() -> Screens.all(lights, HueLightView.class).size() == 2, 20000));

		// the second light's editor: its second bookmark, dimmed on the level bar, applied
		HueBookmarkActivity editor = openEditor(screens, card(lights, 1));
		float scale = DisplayUtil.getScale(editor);
		View bookmarks = editor.findViewById(R.id.hue_bookmark_view);
		touch(bookmarks, 180 * scale, 170 * scale);
		touch(bookmarks, (75 + 100 * 535f / 255) * scale, 63 * scale);
		Screens.touch(editor.findViewById(R.id.titlebar_right_button));
		assertTrue("the bookmarks were not applied", waitWhileTimePasses(editor::isFinishing, 10000));
		screens.back();
		assertTrue(waitWhileTimePasses(() -> level(card(lights, 1)) == 100, 10000));

		// the first light's editor loads the second light's bookmarks from the picker's row
		editor = openEditor(screens, card(lights, 0));
		tap(editor.findViewById(R.id.library_menu));
		ViewGroup presets = screens.open(HueLoadPresetActivity.class, 5000).findViewById(R.id.preset_list);
		assertTrue(waitWhileTimePasses(() -> presets.getChildCount() == 3, 5000));
		tap(presets.getChildAt(1));
		screens.back();
		Screens.touch(editor.findViewById(R.id.titlebar_right_button));
		assertTrue(waitWhileTimePasses(editor::isFinishing, 10000));
		screens.back();
		assertTrue(waitWhileTimePasses(() -> level(card(lights, 0)) == 100, 10000));

		// the loaded bookmark on the first light's card sets its lamp
		HueLightView card = card(lights, 0);
		if (!card.findViewById(R.id.bookmark_panel).isShown())
			tap(card.findViewById(R.id.on_off_switch));
		tap(card.findViewById(R.id.bookmark_2));
		// (the bridge light behind the first card: the one the hub registered first)
		String[] lamp = { null };
		assertTrue("the lamp was not set", waitWhileTimePasses(() -> {
			for (String id : new String[] { "1", "2" })
				if (bridge.getLightState(id).optBoolean("on") && bridge.getLightState(id).optInt("bri") == 100)
					lamp[0] = id;
			return lamp[0] != null;
		}, 15000));
		assertEquals(0.3227, bridge.getLightState(lamp[0]).getJSONArray("xy").getDouble(0), 0.001);
	}

	/** The light's card as the list shows it now (the list is laid out again when the screen comes back). */
	private static HueLightView card(View lights, int index) {
		return Screens.all(lights, HueLightView.class).get(index);
	}

	/** The card's bookmark panel, opened by its switch, and its edit label. */
	private static HueBookmarkActivity openEditor(Screens screens, HueLightView card) throws Exception {
		if (!card.findViewById(R.id.bookmark_panel).isShown())
			tap(card.findViewById(R.id.on_off_switch));
		tap(card.findViewById(R.id.bookmark_edit));
		HueBookmarkActivity editor = screens.open(HueBookmarkActivity.class, 5000);
		waitWhileTimePasses(() -> false, 1000);
		return editor;
	}

	/** The level of the second bookmark on the card. */
	private static int level(HueLightView card) {
		return ((MapMarker) card.findViewById(R.id.bookmark_2).getTag()).getLevel();
	}

	/** A finger put down and lifted at that point of the view. */
	private static void touch(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}
}
