package com.dorlelia.bagon.activity.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorlelia.bagon.R;
import com.dorlelia.bagon.activity.FromTheStart;
import com.dorlelia.bagon.activity.HubWithNodes;
import com.dorlelia.bagon.customview.LightingBinarySwitchView;
import com.dorlelia.bagon.customview.LightingDimmerSwitchView;
import com.dorlelia.bagon.customview.MultiLevelSwitchView;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.haf.zwave.standin.StandInNode;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Light job from home's lighting tile, through the cloud stand-in and the hub on its stand-in
 * stick: each dimmer's row switches its lamp on (full, as none was dimmed yet) and its level bar,
 * dragged, dims it and, drawn to its far right, sets it full; a binary switch's row, its name read
 * whole, switches it by its check box.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = HubWithNodes.StickConnection.class, qualifiers = "w360dp-h760dp")
public class LightJobTest extends HubWithNodes.JobTest {
	@Test
	public void lightsAreSwitchedAndDimmed() throws Exception {
		hub = new HubWithNodes("HUB-0012");
		StandInNode[] lamps = new StandInNode[2];
		for (int i = 0; i < 2; i++) {
			lamps[i] = new StandInNode(0x11, 0x01, new byte[] { 0x26, 0x32, 0x72, (byte) 0x86 }, 0x86, 3, 8, 0);
			hub.include(lamps[i], "Living room lamp " + i);
		}
		StandInNode plug = new StandInNode(0x10, 0x01, new byte[] { 0x25, 0x72, (byte) 0x86 }, 0x7f01, 1, 1, 1);
		hub.include(plug, "Plug");
		View screen = hub.openFromHome(R.id.lighting_tile).get().getWindow().getDecorView();
		// the level bar takes no drag while it ramps up to the level on a thread of its own
		Field ramping = MultiLevelSwitchView.class.getDeclaredField("animating");
		ramping.setAccessible(true);

		for (int i = 0; i < 2; i++) {
			StandInNode lamp = lamps[i];
			View row = HubWithNodes.find(screen, LightingDimmerSwitchView.class, "Living room lamp " + i);
			HubWithNodes.tap(row.findViewById(R.id.power_check_box));
			assertTrue("the lamp was not switched on", HubWithNodes.waitFor(lamp::isOn, 30000));
			assertTrue("the row does not show the lamp on full", HubWithNodes.waitFor(() -> {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
				return level(row).equals("100%") && ((TextView) row.findViewById(R.id.level_label)).getLineCount() == 1 && row.findViewById(R.id.secondary_seek_bar).isEnabled()
						&& !ramping.getBoolean(row.findViewById(R.id.level_switch));
			}, 10000));
			assertEquals(99, lamp.getLevel());

			SeekBar bar = row.findViewById(R.id.secondary_seek_bar);
			HubWithNodes.drag(bar, 46);
			// the row sends the level once the bar has stayed for its delay
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			assertTrue("the lamp was not dimmed", HubWithNodes.waitFor(() -> lamp.getLevel() == 39, 30000));
			assertTrue(HubWithNodes.waitFor(() -> {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
				return level(row).equals("40%") && bar.isEnabled();
			}, 10000));
			// the level's label stands over the thumb
			TextView label = row.findViewById(R.id.level_label);
			int[] at = new int[2], labelAt = new int[2];
			bar.getLocationInWindow(at);
			label.getLocationInWindow(labelAt);
			assertEquals(at[0] + bar.getPaddingLeft() - bar.getThumbOffset() + bar.getThumb().getBounds().exactCenterX(), labelAt[0] + label.getWidth() / 2f, 3);
			// once the hub's level is shown the bar takes touches again: drawn to its far right, full
			HubWithNodes.drag(bar, bar.getMax());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			assertTrue("the bar's far right does not set full", HubWithNodes.waitFor(() -> lamp.getLevel() == 99, 30000));
			assertTrue(HubWithNodes.waitFor(() -> {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
				return level(row).equals("100%");
			}, 10000));
		}

		View row = HubWithNodes.find(screen, LightingBinarySwitchView.class, "Plug");
		assertTrue("the switch's name is cut", HubWithNodes.whole((TextView) row.findViewById(R.id.detail_text)));
		HubWithNodes.tap(row.findViewById(R.id.toggle_check));
		assertTrue("the switch was not switched on", HubWithNodes.waitFor(plug::isOn, 30000));

		// the move screen: the second lamp held by its handle's middle and drawn above the first; the hub keeps the new order
		HubWithNodes.tap(screen.findViewById(R.id.titlebar_right_button));
		View move = FromTheStart.root(FromTheStart.open(LightingMoveActivity.class));
		View first = HubWithNodes.find(move, LightingDimmerSwitchView.class, "Living room lamp 0");
		View second = HubWithNodes.find(move, LightingDimmerSwitchView.class, "Living room lamp 1");
		View handle = second.findViewById(R.id.status_icon);
		int[] from = new int[2], to = new int[2];
		handle.getLocationInWindow(from);
		first.getLocationInWindow(to);
		float x = from[0] + handle.getWidth() / 2f, y = from[1] + handle.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		move.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++)
			move.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, MotionEvent.ACTION_MOVE, x, y + (to[1] - 5 - y) * i / 5, 0));
		move.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 120, MotionEvent.ACTION_UP, x, to[1] - 5, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(hub.hub.getAppSetting("LightingOrder").startsWith(((Component) second.getTag()).getLabel() + ","));
	}

	private static String level(View row) {
		return ((TextView) row.findViewById(R.id.level_label)).getText().toString();
	}
}
