package com.dorlelia.bagon.activity.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorlelia.bagon.R;
import com.dorlelia.bagon.activity.FromTheStart;
import com.dorlelia.bagon.activity.HubWithNodes;
import com.dorlelia.bagon.customview.BinarySensorView;
import com.dorlelia.bagon.customview.GasTimerListItemView;
import com.dorlelia.haf.zwave.standin.StandInNode;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Others from home's tile with a binary sensor included through the hub: its row shows the sensor's
 * name and state (whole, drawn with real fonts), and the title bar's move button opens the reorder screen with the same row. A gas
 * lock's timer row opens its timer screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HubWithNodes.StickConnection.class, qualifiers = "w360dp-h760dp")
public class OthersJobTest extends HubWithNodes.JobTest {
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void binarySensorIsListedAndMoved() throws Exception {
		hub = new HubWithNodes("HUB-0351");
		hub.include(new StandInNode(0x20, 0x01, new byte[] { 0x30, 0x72, (byte) 0x86 }, 0x7f01, 4, 1, 0), "Hall sensor");
		Activity home = FromTheStart.home(hub);
		HubWithNodes.tap(home.findViewById(R.id.others_tile));
		Activity others = FromTheStart.open(OthersActivity.class);
		BinarySensorView row = HubWithNodes.find(FromTheStart.root(others), BinarySensorView.class, null);
		assertNotNull("Others lists no binary sensor", row);
		TextView status = (TextView) row.findViewById(R.id.binary_sensor_status);
		assertEquals("Not detected", status.getText().toString());
		assertTrue(status.isShown() && HubWithNodes.whole(status));
		TextView name = (TextView) row.findViewById(R.id.binary_sensor_name);
		assertEquals("Hall sensor", name.getText().toString());
		assertTrue(HubWithNodes.whole(name) && name.getWidth() >= name.getPaint().measureText("Hall sensor"));

		HubWithNodes.tap(others.findViewById(R.id.titlebar_right_button));
		Activity move = FromTheStart.open(OthersMoveActivity.class);
		BinarySensorView moved = HubWithNodes.find(FromTheStart.root(move), BinarySensorView.class, null);
		assertNotNull("the move screen lists no binary sensor", moved);
		View handle = moved.findViewById(R.id.status_icon);
		assertTrue("the row shows no handle where its status stood", handle.isShown() && handle.getWidth() > 0 && handle.getHeight() > 0);
	}

	@Test
	public void gasTimerIsOpenedFromOthers() throws Exception {
		hub = new HubWithNodes("HUB-0352");
		StandInNode gasNode = new StandInNode(0x10, 0x01, new byte[] { 0x25, 0x71, 0x70, (byte) 0x80, (byte) 0x84, (byte) 0x85, 0x72, (byte) 0x86 },
				0x14d, 0x100, 1, 0);
		hub.include(gasNode, "Gas valve");
		Activity home = FromTheStart.home(hub);
		HubWithNodes.tap(home.findViewById(R.id.others_tile));
		Activity others = FromTheStart.open(OthersActivity.class);
		// the list as the picked type shows it, a moment after the screen opens
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		GasTimerListItemView row = HubWithNodes.find(FromTheStart.root(others), GasTimerListItemView.class, null);
		assertNotNull("Others lists no gas timer", row);
		HubWithNodes.tap(row);
		GasTimerActivity timer = FromTheStart.open(GasTimerActivity.class);
		assertEquals("Gas valve", ((TextView) timer.findViewById(R.id.gas_timer_name)).getText().toString());
		assertEquals(timer.getString(R.string.valve_closed), ((TextView) timer.findViewById(R.id.gas_timer_state)).getText().toString());
		// the timer row: the hub reads the time left from the valve (configuration get)
		int before = hub.stick.getRequests().size();
		HubWithNodes.tap(timer.findViewById(R.id.gas_timer_toggle_row));
		assertTrue(HubWithNodes.waitFor(() -> {
			for (byte[] p : hub.stick.getRequests().subList(before, hub.stick.getRequests().size()))
				if (p.length > 5 && p[1] == 0x13 && p[2] == gasNode.getNodeId() && p[4] == 0x70 && p[5] == 0x05)
					return true;
			return false;
		}, 10000));
	}
}
