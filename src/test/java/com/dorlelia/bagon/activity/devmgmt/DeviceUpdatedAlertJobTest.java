package com.dorlelia.bagon.activity.devmgmt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.dorlelia.bagon.R;
import com.dorlelia.bagon.activity.FromTheStart;
import com.dorlelia.bagon.activity.HubWithNodes;
import com.dorlelia.bagon.device2.ZwaveMode;
import com.dorlelia.bagon.device2.ZwaveNetwork;
import com.dorlelia.haf.zwave.standin.StandInNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A device's settings open from device management's list; the hub lets the device go (another
 * phone's exclusion, the node's button): the settings close and the alert says why, its OK closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HubWithNodes.StickConnection.class, qualifiers = "w360dp-h760dp")
public class DeviceUpdatedAlertJobTest extends HubWithNodes.JobTest {
	@Test
	public void removedDevicesSettingsShowTheAlert() throws Exception {
		hub = new HubWithNodes("HUB-0353");
		StandInNode node = new StandInNode(0x10, 0x01, new byte[] { 0x25, 0x72, (byte) 0x86 }, 0x7f01, 1, 1, 1);
		hub.include(node, "Lamp");
		DeviceSettingActivity settings = deviceSettings("Lamp");

		ZwaveNetwork network = hub.component(ZwaveNetwork.class);
		assertEquals("", hub.call(task -> network.setZwaveMode(ZwaveMode.RESET, task)));
		assertTrue(HubWithNodes.waitFor(hub.stick::isRemoveMode, 10000));
		hub.stick.pressButton(node);
		// the exclusion ends as the exclusion screen ends it once the node has left
		assertEquals("", hub.call(task -> network.setZwaveMode(ZwaveMode.NORMAL, task)));
		DeviceUpdatedAlertDialogActivity alert = FromTheStart.open(DeviceUpdatedAlertDialogActivity.class);
		assertTrue(settings.isFinishing());
		TextView message = (TextView) alert.findViewById(R.id.title_text);
		assertEquals(alert.getString(R.string.device_updated_message), message.getText().toString());
		assertTrue(message.isShown() && HubWithNodes.whole(message));
		TextView ok = (TextView) alert.findViewById(R.id.ok_button);
		assertEquals("OK", ok.getText().toString());
		assertTrue(ok.isShown() && HubWithNodes.whole(ok));
		HubWithNodes.tap(ok);
		assertTrue(alert.isFinishing());
	}
}
