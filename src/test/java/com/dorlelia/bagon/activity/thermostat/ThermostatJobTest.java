package com.dorlelia.bagon.activity.thermostat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dorlelia.bagon.R;
import com.dorlelia.bagon.activity.HubWithNodes;
import com.dorlelia.bagon.customview.ThermostatListItemView;
import com.dorlelia.haf.zwave.standin.StandInNode;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Thermostat job from home's thermostat tile, through the cloud stand-in and the hub on its
 * stand-in stick: the list's row opens the thermostat; the mode pager swiped to heat, the set
 * point wheel turned up two degrees and the fan row's "on" are applied on the node; on the move screen
 * the other thermostat is drawn by its handle above the first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HubWithNodes.StickConnection.class, qualifiers = "w360dp-h760dp")
public class ThermostatJobTest extends HubWithNodes.JobTest {
	@Test
	public void modeSetPointAndFanAreChanged() throws Exception {
		hub = new HubWithNodes("HUB-0013");
		StandInNode hall = new StandInNode(0x08, 0x06, new byte[] { 0x31, 0x40, 0x43, 0x44, 0x72, (byte) 0x86 }, 0x7f01, 0x0008, 0x0001, 1);
		hub.include(hall, "Hall");
		hub.include(new StandInNode(0x08, 0x06, new byte[] { 0x31, 0x40, 0x43, 0x72, (byte) 0x86 }, 0x7f01, 0x0008, 0x0001, 1), "Attic");
		Activity list = hub.openFromHome(R.id.prizm_box_tile).get();
		HubWithNodes.tap(HubWithNodes.find(list.getWindow().getDecorView(), ThermostatListItemView.class, "Hall"));
		Activity screen = HubWithNodes.next(list).get();
		assertEquals("Hall", ((TextView) screen.findViewById(R.id.device_serial_text)).getText().toString());

		ViewPager pager = (ViewPager) screen.findViewById(R.id.mode_pager);
		// the user swipes one way until the pages end, then the other, looking for the heat page
		int direction = -1;
		for (int swipes = 0; swipes < 8 && !shownMode(pager).equals("Heat"); swipes++) {
			String before = shownMode(pager);
			swipe(pager, direction);
			if (shownMode(pager).equals(before))
				direction = -direction;
		}
		assertEquals("Heat", shownMode(pager));
		// the stand-in starts at 20 degrees: the wheel is drawn up two items (the screen's 366 x 400 item fitted into the wheel)
		View wheel = screen.findViewById(R.id.single_wheel);
		float item = Math.min(wheel.getWidth() / 366f, wheel.getHeight() / 400f) * 400f;
		drag(wheel, wheel.getHeight() / 2f, wheel.getHeight() / 2f - item * 2.1f);
		// the fan row (the node has the fan mode class) from auto to on
		assertEquals(View.VISIBLE, screen.findViewById(R.id.fan_row_layout).getVisibility());
		HubWithNodes.tap(screen.findViewById(R.id.fan_on_button));
		HubWithNodes.tap(screen.findViewById(R.id.titlebar_right_button));

		assertTrue("the thermostat was not set to heat at 22", HubWithNodes.waitFor(
				() -> hall.getThermostatMode() == 1 && hall.getSetpoint(1) == 22.0, 30000));
		// the hub's "on" is the node's low fan
		assertTrue("the fan was not switched on", HubWithNodes.waitFor(() -> hall.getFanMode() == 1, 10000));

		// the list's cards are a card high; its move screen: the Attic held by its handle and drawn above the Hall
		ThermostatListItemView hallCard = HubWithNodes.find(list.getWindow().getDecorView(), ThermostatListItemView.class, "Hall");
		assertTrue("the card is " + hallCard.getHeight() + " px high", hallCard.getHeight() < 300);
		HubWithNodes.tap(list.findViewById(R.id.titlebar_right_button));
		Activity move = HubWithNodes.next(list).get();
		ThermostatListItemView atticRow = HubWithNodes.find(move.getWindow().getDecorView(), ThermostatListItemView.class, "Attic");
		ThermostatListItemView hallRow = HubWithNodes.find(move.getWindow().getDecorView(), ThermostatListItemView.class, "Hall");
		View handle = atticRow.findViewById(R.id.replacement_icon);
		assertTrue(handle.isShown() && handle.getWidth() > 0 && handle.getHeight() > 0);
		int[] from = new int[2], to = new int[2];
		handle.getLocationInWindow(from);
		hallRow.getLocationInWindow(to);
		View window = handle.getRootView();
		float x = from[0] + handle.getWidth() / 2f, y = from[1] + handle.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++)
			window.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, MotionEvent.ACTION_MOVE, x, y + (to[1] - 5 - y) * i / 5, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(now, now + 120, MotionEvent.ACTION_UP, x, to[1] - 5, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// the hub keeps the new order: the Attic first
		assertTrue(hub.hub.getAppSetting("ThermoStatOrder").startsWith(((com.dorlelia.bagon.device2.Component) atticRow.getTag()).getLabel() + ","));
	}

	/** The title of the page the pager settles on (it scrolls there as it draws). */
	private static String shownMode(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth())
				return ((TextView) pager.getChildAt(i).findViewById(R.id.thermostat_mode_title)).getText().toString();
		return "";
	}

	/** A finger drawn across the pager: to the left (-1) shows the next page, to the right the one before. */
	private static void swipe(View pager, int direction) {
		float from = pager.getWidth() * (direction < 0 ? 0.9f : 0.1f), y = pager.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, y, 0));
		for (int i = 1; i <= 8; i++)
			pager.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, from + direction * i * pager.getWidth() * 0.1f, y, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, from + direction * pager.getWidth() * 0.8f, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static void drag(View view, float fromY, float toY) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 10, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 10, toY, 0));
	}
}
