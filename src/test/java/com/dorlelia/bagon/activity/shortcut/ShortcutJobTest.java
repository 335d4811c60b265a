package com.dorlelia.bagon.activity.shortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorlelia.bagon.R;
import com.dorlelia.bagon.activity.FromTheStart;
import com.dorlelia.bagon.activity.HubWithNodes;
import com.dorlelia.bagon.activity.scene.SceneTestHub;
import com.dorlelia.bagon.customview.LightingBinarySwitchView;
import com.dorlelia.bagon.customview.LightingDimmerSwitchView;
import com.dorlelia.bagon.customview.MultiLevelSwitchView;
import com.dorlelia.bagon.device2.BinarySwitch;
import com.dorlelia.bagon.device2.DimmerSwitch;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.haf.zwave.standin.StandInNode;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Shortcut jobs from the app's start, through the cloud stand-in and the hub on its stand-in stick:
 * home's shortcut tile opens the empty shortcut screen's guide, whose add button opens the add
 * screen; the scene row, listed by its name, and the switch's row are chosen and saved; on the
 * menu's edit screen the scene's row is dragged by its move handle onto the switch's row and saved,
 * and the list then shows the switch first; the new scene shortcut's check box runs the scene, whose
 * switch action turns the switch on, and the switch's shortcut turns it off by its check box. Names read whole (real fonts drawn), on the
 * edit screen's rows too.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HubWithNodes.StickConnection.class, qualifiers = "w360dp-h760dp")
public class ShortcutJobTest extends HubWithNodes.JobTest {
	@Test
	public void firstShortcutIsAddedFromTheGuideAndRuns() throws Exception {
		hub = SceneTestHub.start("HUB-0091");
		StandInNode node = SceneTestHub.newSwitch();
		BinarySwitch lamp = SceneTestHub.includeSwitch(hub, node);
		Scene scene = SceneTestHub.createScene(hub, "Lights on");
		SceneTestHub.addSwitchOnAction(hub, scene, lamp);
		StandInNode dimmerNode = new StandInNode(0x11, 0x01, new byte[] { 0x26, 0x32, 0x72, (byte) 0x86 }, 0x86, 3, 8, 0);
		hub.include(dimmerNode, "Desk lamp");
		DimmerSwitch dimmer = hub.component(DimmerSwitch.class);

		Activity home = FromTheStart.home(hub);
		HubWithNodes.tap(home.findViewById(R.id.shortcut_tile));
		Activity shortcuts = FromTheStart.next();
		assertTrue(shortcuts instanceof ShortcutActivity);
		assertEquals("No shortcuts yet", ((TextView) shortcuts.findViewById(R.id.guideTitle)).getText().toString());
		HubWithNodes.tap(shortcuts.findViewById(R.id.titlebar_right_button));

		Activity add = FromTheStart.next();
		assertTrue(add instanceof ShortcutAddActivity);
		HubWithNodes.tap(add.findViewById(R.id.shortcut_add_activity_widget_tab_button)); // the scenes
		View row = HubWithNodes.find(add.getWindow().getDecorView(), v -> v.getTag() instanceof Scene);
		assertNotNull("no scene row", row);
		assertNotNull("the scene row does not show its name whole", HubWithNodes.find(row,
				v -> v instanceof TextView && ((TextView) v).getText().toString().equals("Lights on")
						&& v.getWidth() >= ((TextView) v).getPaint().measureText("Lights on") && HubWithNodes.whole((TextView) v)));
		View selectionBar = add.findViewById(R.id.shortcut_add_activity_selection_bar);
		HubWithNodes.tap(row);
		assertEquals(View.VISIBLE, selectionBar.getVisibility());
		HubWithNodes.tap(row); // a second tap takes the choice back
		assertEquals(View.GONE, selectionBar.getVisibility());
		HubWithNodes.tap(row);
		assertEquals("1 ", ((TextView) add.findViewById(R.id.shortcut_add_activity_count)).getText().toString());
		HubWithNodes.tap(add.findViewById(R.id.shortcut_add_activity_shortcut_tab_button)); // the devices
		HubWithNodes.tap(HubWithNodes.find(add.getWindow().getDecorView(), v -> v.getTag() instanceof BinarySwitch && v.isShown()));
		HubWithNodes.tap(HubWithNodes.find(add.getWindow().getDecorView(), v -> v.getTag() instanceof DimmerSwitch && v.isShown()));
		HubWithNodes.tap(add.findViewById(R.id.titlebar_right_button));
		assertEquals("s=" + scene.getLabel() + ",c=" + lamp.getLabel() + ",c=" + dimmer.getLabel() + ",", hub.hub.getAppSetting("ShortcutOrder"));
		assertTrue(add.isFinishing());

		FromTheStart.back();
		// the menu's edit screen: the scene's row dragged by its move handle onto the switch's row, then saved
		HubWithNodes.tap(shortcuts.findViewById(R.id.titlebar_right_button));
		HubWithNodes.tap(shortcuts.findViewById(R.id.titlebar_more_item2));
		Activity edit = FromTheStart.next();
		assertTrue(edit instanceof ShortcutEditActivity);
		List<ShortcutItemEditView> rows = HubWithNodes.all(edit.getWindow().getDecorView(), ShortcutItemEditView.class);
		assertEquals(scene, rows.get(0).getTag());
		String names = "";
		for (ShortcutItemEditView r : rows) {
			TextView name = r.findViewById(R.id.text_detail);
			Rect shown = new Rect();
			assertTrue("the edit row does not show its name whole", name.getGlobalVisibleRect(shown) && HubWithNodes.whole(name)
					&& shown.width() >= name.getPaint().measureText(name.getText().toString()));
			names += name.getText() + ",";
		}
		assertEquals("Lights on,Lamp,Desk lamp,", names);
		drag(rows.get(0).findViewById(R.id.layout_promo_container), rows.get(1));
		assertEquals("c=" + lamp.getLabel() + ",s=" + scene.getLabel() + ",c=" + dimmer.getLabel() + ",", hub.hub.getAppSetting("ShortcutOrder"));
		assertEquals(lamp, HubWithNodes.all(edit.getWindow().getDecorView(), ShortcutItemEditView.class).get(0).getTag());
		HubWithNodes.tap(edit.findViewById(R.id.button_save));
		FromTheStart.back();
		List<View> listed = HubWithNodes.all(shortcuts.getWindow().getDecorView(), View.class);
		listed.removeIf(v -> !(v instanceof LightingBinarySwitchView || v instanceof SceneListItemShortcutView));
		assertTrue("the switch is not listed first", listed.get(0) instanceof LightingBinarySwitchView);
		View shortcut = HubWithNodes.find(shortcuts.getWindow().getDecorView(), v -> v instanceof SceneListItemShortcutView);
		assertNotNull("the shortcut row of the scene is not listed", shortcut);
		assertTrue("the scene's name is cut", HubWithNodes.whole((TextView) shortcut.findViewById(R.id.nameLabel)));
		assertFalse(node.isOn());
		HubWithNodes.tap(HubWithNodes.find(shortcut, v -> v instanceof CheckBox));
		assertTrue("the scene did not switch the lamp on", HubWithNodes.waitFor(node::isOn, 30000));
		CheckBox toggle = HubWithNodes.find(shortcuts.getWindow().getDecorView(), LightingBinarySwitchView.class, null).findViewById(R.id.toggle_check);
		assertTrue("the switch's shortcut does not show it on", HubWithNodes.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return toggle.isChecked();
		}, 10000));
		HubWithNodes.tap(toggle);
		assertTrue("the switch's shortcut did not turn it off", HubWithNodes.waitFor(() -> !node.isOn(), 30000));
		// the dimmer's shortcut: switched on, then dimmed by a drag on its level bar where it shows
		View dimmerRow = HubWithNodes.find(shortcuts.getWindow().getDecorView(), LightingDimmerSwitchView.class, null);
		HubWithNodes.tap(dimmerRow.findViewById(R.id.power_check_box));
		assertTrue("the dimmer's shortcut did not switch it on", HubWithNodes.waitFor(dimmerNode::isOn, 30000));
		Field ramping = MultiLevelSwitchView.class.getDeclaredField("animating");
		ramping.setAccessible(true);
		SeekBar bar = dimmerRow.findViewById(R.id.secondary_seek_bar);
		assertTrue(HubWithNodes.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return bar.isEnabled() && !ramping.getBoolean(dimmerRow.findViewById(R.id.level_switch));
		}, 10000));
		HubWithNodes.drag(bar, 46);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue("the dimmer's shortcut did not dim it", HubWithNodes.waitFor(() -> dimmerNode.getLevel() == 39, 30000));

		// the screen is left at once; the row's progress, hidden 5 s on, finds it gone: home stays in front
		assertTrue(FromTheStart.back() == home);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertTrue(FromTheStart.top() == home && home.findViewById(R.id.shortcut_tile).isShown());
	}

	/** A finger put on the view's centre, moved in steps to the target's centre and lifted there. */
	private static void drag(View from, View to) {
		int[] at = new int[2], target = new int[2];
		from.getLocationInWindow(at);
		to.getLocationInWindow(target);
		float x = at[0] + from.getWidth() / 2f, y = at[1] + from.getHeight() / 2f, toY = target[1] + to.getHeight() / 2f;
		View window = from.getRootView();
		long now = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int step = 1; step <= 5; step++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			window.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 50, MotionEvent.ACTION_MOVE, x, y + (toY - y) * step / 5, 0));
		}
		window.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, x, toY, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
