package com.dorlelia.bagon.activity.devmgmt;

import static com.dorlelia.bagon.activity.HubWithNodes.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dorlelia.bagon.activity.HubWithNodes;
import com.dorlelia.bagon.device.DeviceManager;
import com.dorlelia.haf.zwave.StickConnectionShadow;
import com.dorlelia.haf.zwave.standin.StandInNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Device management through the cloud stand-in and a hub running on its stand-in stick: the
 * inclusion screen puts the hub into inclusion and shows the node whose button is pressed, the name
 * and location screen renames the new device, and an option set on it is taken by the online hub.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = StickConnectionShadow.class)
public class DeviceInclusionJobTest extends HubWithNodes.JobTest {
	@Test
	public void deviceIsIncludedRenamedAndHasAnOptionSet() throws Exception {
		hub = new HubWithNodes("HUB-0010");

		// inclusion: the screen starts it, the node's button is pressed, the screen shows the device
		ActivityController<InclusionActivity> inclusion = Robolectric.buildActivity(InclusionActivity.class).setup();
		assertTrue(waitFor(hub.stick::isAddMode, 10000));
		hub.stick.pressButton(new StandInNode(0x10, 0x01, new byte[] { 0x25, 0x70, 0x72, (byte) 0x86 }, 0x7f01, 1, 1, 1));
		assertTrue(waitFor(() -> shadowOf(inclusion.get()).getResultCode() == Activity.RESULT_OK, 30000));
		String id = shadowOf(inclusion.get()).getResultIntent().getStringExtra("new");
		assertNotNull(id);
		DeviceManager device = hub.hub.getDevice(id);

		// the name and location screen renames it; the cloud's update comes back to the app
		Intent naming = new Intent(RuntimeEnvironment.getApplication(), DeviceLocationNameSettingActivity.class).putExtra("device_id", id);
		DeviceLocationNameSettingActivity screen = Robolectric.buildActivity(DeviceLocationNameSettingActivity.class, naming)
				.setup().get();
		screen.showUpdateComplete();
		screen.detailEditText.setText("Lamp");
		screen.nameInput.setText("Kitchen");
		new LocationNameSaveClickListener(screen).onClick(null);
		assertTrue(waitFor(() -> device.getName().equals("Lamp") && device.getDescription().equals("Kitchen"), 10000));

		// an option goes through the cloud to the online hub
		assertEquals("", hub.call(task -> device.setConfigParam("1", 5, task)));
	}
}
