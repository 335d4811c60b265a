package com.dorlelia.bagon.activity.prizm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.dorlelia.bagon.MessagePopupActivity;
import com.dorlelia.bagon.R;
import com.dorlelia.bagon.activity.FromTheStart;
import com.dorlelia.bagon.activity.HubWithNodes;
import com.dorlelia.bagon.service.CloudService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Adding a hub through the cloud stand-in: a serial that no hub has is refused and not added.
 * (A hub's whole registration is in HubListJobTest.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class HubRegistrationJobTest {
	@Rule
	public final HubWithNodes.Cloud cloud = new HubWithNodes.Cloud("HUB-0009", "0000");

	@Test
	public void unknownSerialIsRefusedAndNotAdded() throws Exception {
		CloudService service = HubWithNodes.bindCloudService();
		InputSerialActivity serialScreen = Robolectric.buildActivity(InputSerialActivity.class).setup().get();
		serialScreen.serialField.setText("HUB-7777");
		HubWithNodes.tap(serialScreen.findViewById(R.id.titlebar_right_button));
		Activity popup = FromTheStart.open(MessagePopupActivity.class);
		assertEquals(serialScreen.getString(R.string.invalid_serial), popup.getIntent().getStringExtra("msg"));
		assertNull(service.findOrCreateWidget("HUB-7777", false));
	}
}
