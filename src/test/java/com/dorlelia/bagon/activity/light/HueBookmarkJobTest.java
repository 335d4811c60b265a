package com.dorlelia.bagon.activity.light;

import static com.dorlelia.bagon.activity.HubWithNodes.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlelia.bagon.HomeActivity;
import com.dorlelia.bagon.R;
import com.dorlelia.bagon.activity.FromTheStart;
import com.dorlelia.bagon.activity.HubWithNodes;
import com.dorlelia.bagon.activity.devmgmt.DeviceHueInclusionActivity;
import com.dorlelia.bagon.activity.devmgmt.DeviceHueListActivity;
import com.dorlelia.bagon.activity.devmgmt.DeviceInclusionListActivity;
import com.dorlelia.bagon.activity.devmgmt.DeviceMgmtActivity;
import com.dorlelia.bagon.customview.HueLightView;
import com.dorlelia.bagon.device.HueDevice;
import com.dorlelia.bagon.device2.ColorLight;
import com.dorlelia.bagon.device2.MapMarker;
import com.dorlelia.bagon.service.DeviceInfo;
import com.dorlelia.bagon.util.DisplayUtil;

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
@Config(shadows = HubWithNodes.StickConnection.class)
public class HueBookmarkJobTest extends HubWithNodes.JobTest {
	@Test
	public void bookmarkIsSavedLoadedAndSet() throws Exception {
		startBridge("Hue color lamp 1", "Hue color lamp 2");
		bridge.pressLinkButton();
		hub = new HubWithNodes("HUB-0018");
		// each light added through its list's add button, which leads on to device management; the
		// Hue search finds the bridge first, then the kinds' row opens the bridge's list
		Activity kinds = FromTheStart.start(DeviceInclusionListActivity.class, new Intent());
		tap(kinds.findViewById(R.id.manualRow));
		FromTheStart.open(DeviceHueInclusionActivity.class);
		// the hub asks the bridge once a second of the clock
		FromTheStart.waitClock(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 20000);
		String first = null;
		for (long added = 1; added <= 2; added++) {
			long count = added;
			if (count == 2) {
				FromTheStart.back();
				first = namingOpened();
				tap(kinds.findViewById(R.id.manualRow));
			}
			View list = FromTheStart.root(FromTheStart.open(DeviceHueListActivity.class));
			assertTrue(FromTheStart.waitClock(() -> HubWithNodes.all(list, View.class).stream().filter(v -> v.getTag() instanceof DeviceInfo).count() == 3 - count, 10000));
			tap(HubWithNodes.find(list, v -> v.getTag() instanceof DeviceInfo));
			assertTrue(FromTheStart.waitClock(() -> hub.hub.getComponents().stream().filter(c -> c instanceof ColorLight).count() == count, 20000));
		}

		Activity home = FromTheStart.start(HomeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("serial", "HUB-0018"));
		assertTrue(FromTheStart.waitClock(() -> home.findViewById(R.id.lighting_tile) != null
				&& home.findViewById(R.id.lighting_tile).isShown() && home.findViewById(R.id.lighting_tile).getWidth() > 0, 20000));
		// each added light opened device management for its name: the user went home instead
		assertNotEquals(first, namingOpened());
		tap(home.findViewById(R.id.lighting_tile));
		View lights = FromTheStart.root(FromTheStart.open(LightingActivity.class));
		assertTrue(FromTheStart.waitClock(() -> HubWithNodes.all(lights, HueLightView.class).size() == 2, 20000));

		// the second light's editor: its second bookmark, dimmed on the level bar, applied
		HueBookmarkActivity editor = openEditor(card(lights, 1));
		float scale = DisplayUtil.getScale(editor);
		View bookmarks = editor.findViewById(R.id.hue_bookmark_view);
		touch(bookmarks, 180 * scale, 170 * scale);
		touch(bookmarks, (75 + 100 * 535f / 255) * scale, 63 * scale);
		HubWithNodes.tap(editor.findViewById(R.id.titlebar_right_button));
		assertTrue("the bookmarks were not applied", FromTheStart.waitClock(editor::isFinishing, 10000));
		FromTheStart.back();
		assertTrue(FromTheStart.waitClock(() -> level(card(lights, 1)) == 100, 10000));

		// the first light's editor loads the second light's bookmarks from the picker's row
		editor = openEditor(card(lights, 0));
		tap(editor.findViewById(R.id.library_menu));
		ViewGroup presets = FromTheStart.open(HueLoadPresetActivity.class).findViewById(R.id.preset_list);
		assertTrue(FromTheStart.waitClock(() -> presets.getChildCount() == 3, 5000));
		assertNotNull("the row does not read the other light's name", HubWithNodes.find(presets.getChildAt(1),
				v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith("Hue color lamp ")));
		tap(presets.getChildAt(1));
		FromTheStart.back();
		HubWithNodes.tap(editor.findViewById(R.id.titlebar_right_button));
		assertTrue(FromTheStart.waitClock(editor::isFinishing, 10000));
		FromTheStart.back();
		assertTrue(FromTheStart.waitClock(() -> level(card(lights, 0)) == 100, 10000));

		// the loaded bookmark on the first light's card sets its lamp
		HueLightView card = card(lights, 0);
		if (!card.findViewById(R.id.bookmark_panel).isShown())
			tap(card.findViewById(R.id.on_off_switch));
		tap(card.findViewById(R.id.bookmark_2));
		// (the bridge light behind the first card: the one the hub registered first)
		String[] lamp = { null };
		assertTrue("the lamp was not set", FromTheStart.waitClock(() -> {
			for (String id : new String[] { "1", "2" })
				if (bridge.getLightState(id).optBoolean("on") && bridge.getLightState(id).optInt("bri") == 100)
					lamp[0] = id;
			return lamp[0] != null;
		}, 15000));
		assertEquals(0.3227, bridge.getLightState(lamp[0]).getJSONArray("xy").getDouble(0), 0.001);
	}

	/**
	 * The screens started since: device management, once, for the Hue light just added (to name
	 * it); the Hue list again only, from the inclusion screen that hears of the first light too
	 * (finished, it is kept until back); the light's id.
	 */
	private String namingOpened() {
		String id = null;
		for (Intent opened; (opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;)
			if (opened.getComponent().getClassName().equals(DeviceMgmtActivity.class.getName())) {
				assertNull("device management opened twice", id);
				id = opened.getStringExtra("new");
			} else
				assertEquals(DeviceHueListActivity.class.getName(), opened.getComponent().getClassName());
		assertTrue(hub.hub.getDevice(id) instanceof HueDevice);
		return id;
	}

	/** The light's card as the list shows it now (the list is laid out again when the screen comes back). */
	private static HueLightView card(View lights, int index) {
		return HubWithNodes.all(lights, HueLightView.class).get(index);
	}

	/** The card's bookmark panel, opened by its switch, and its edit label. */
	private static HueBookmarkActivity openEditor(HueLightView card) throws Exception {
		if (!card.findViewById(R.id.bookmark_panel).isShown())
			tap(card.findViewById(R.id.on_off_switch));
		tap(card.findViewById(R.id.bookmark_edit));
		HueBookmarkActivity editor = FromTheStart.open(HueBookmarkActivity.class);
		FromTheStart.waitClock(() -> false, 1000);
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
