package com.dorlelia.bagon.activity.prizm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorlelia.bagon.MessagePopupActivity;
import com.dorlelia.bagon.R;
import com.dorlelia.bagon.activity.FromTheStart;
import com.dorlelia.bagon.activity.HubWithNodes;
import com.dorlelia.bagon.service.CloudService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Adding a hub through the cloud stand-in, from the app's start: a serial that no hub has is refused as
 * not valid and not added; one that makes no lookup address is refused too.
 * (A hub's whole registration is in HubListJobTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class HubRegistrationJobTest {
	@Rule
	public final HubWithNodes.Cloud cloud = new HubWithNodes.Cloud("HUB-0009", "0000");

	@Test
	public void unknownSerialIsRefusedAndNotAdded() throws Exception {
		CloudService service = HubWithNodes.bindCloudService();
		// from the app's start, the serial typed on the add-hub screen and sent: the popup says it is not valid
		InputSerialActivity serialScreen = FromTheStart.addHub();
		serialScreen.serialField.setText("HUB-7777");
		HubWithNodes.tap(serialScreen.findViewById(R.id.titlebar_right_button));
		assertEquals(serialScreen.getString(R.string.invalid_serial),
				FromTheStart.open(MessagePopupActivity.class).getIntent().getStringExtra("msg"));
		assertNull(service.findOrCreateWidget("HUB-7777", false));
		// a serial that makes no lookup address: refused before any request, and not added
		serialScreen.serialField.setText("HUB 0009");
		HubWithNodes.tap(serialScreen.findViewById(R.id.titlebar_right_button));
		assertTrue(FromTheStart.open(MessagePopupActivity.class).getIntent().getStringExtra("msg")
				.startsWith(serialScreen.getString(R.string.register_failed)));
		assertNull(service.findOrCreateWidget("HUB 0009", false));
	}
}
