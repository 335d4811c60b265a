package com.dorlelia.bagon.activity.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.dorlelia.bagon.R;
import com.dorlelia.bagon.activity.FromTheStart;
import com.dorlelia.bagon.activity.HubWithNodes;
import com.dorlelia.bagon.customview.BinarySensorView;
import com.dorlelia.haf.zwave.standin.StandInNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Others from home's tile with a binary sensor included through the hub: its row shows the sensor's
 * name and state, and the title bar's move button opens the reorder screen with the same row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HubWithNodes.StickConnection.class, qualifiers = "w360dp-h760dp")
public class OthersJobTest extends HubWithNodes.JobTest {
	@Test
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

		HubWithNodes.tap(others.findViewById(R.id.titlebar_right_button));
		Activity move = FromTheStart.open(OthersMoveActivity.class);
		assertNotNull("the move screen lists no binary sensor", HubWithNodes.find(FromTheStart.root(move), BinarySensorView.class, null));
	}
}
