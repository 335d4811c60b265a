package com.dorlelia.bagon.portable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dorlelia.bagon.R;
import com.dorlelia.bagon.activity.HubWithNodes;
import com.dorlelia.haf.core.Device;
import com.dorlelia.haf.zwave.StickConnectionShadow;
import com.dorlelia.haf.zwave.StickSetup;
import com.dorlelia.haf.zwave.standin.StandInNode;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * Local device management on the started portable hub: a node is included from device
 * management, then renamed, then deleted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = StickConnectionShadow.class)
public class DeviceManagementTest {
	@Rule
	public final PortableHub hub = new PortableHub();

	@Before
	public void setUp() throws Exception {
		hub.start();
	}

	@Test
	public void aNodeIsIncludedRenamedAndDeleted() throws Exception {
		// inclusion, started from device management
		PoDeviceMgmtActivity mgmt = Robolectric.buildActivity(PoDeviceMgmtActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		HubWithNodes.tap(mgmt.findViewById(R.id.titlebar_right_button));
		mgmt.findViewById(R.id.titlebar_more_item1).performClick();
		ShadowActivity.IntentForResult forInclusion = shadowOf(mgmt).getNextStartedActivityForResult();
		assertEquals(PoInclusionActivity.class.getName(), forInclusion.intent.getComponent().getClassName());
		ActivityController<PoInclusionActivity> inclusion =
				Robolectric.buildActivity(PoInclusionActivity.class, forInclusion.intent).setup();
		assertTrue(StickSetup.waitFor(hub.stick::isAddMode, 10000));
		hub.stick.pressButton(new StandInNode(0x10, 0x01, new byte[] {0x25, 0x72, (byte) 0x86}, 0x7f01, 0x0001, 0x0001, 1));
		final ShadowActivity included = shadowOf(inclusion.get());
		assertTrue("no node was included", StickSetup.waitFor(() -> included.getResultCode() == Activity.RESULT_OK, 30000));
		inclusion.pause().stop().destroy();
		Intent result = included.getResultIntent();
		final int deviceId = Integer.parseInt(result.getStringExtra("new"));
		Device device = hub.service.getDevice(deviceId);
		assertNotNull(device);

		// the list answers with the naming screen of the new device
		shadowOf(mgmt).receiveResult(forInclusion.intent, Activity.RESULT_OK, result);
		Intent naming = shadowOf(mgmt).getNextStartedActivity();
		assertEquals(PoDeviceNewLocationNameSettingStep1Activity.class.getName(), naming.getComponent().getClassName());
		assertEquals("" + deviceId, naming.getStringExtra("device_id"));

		// renamed: name and location saved through the cloud, then kept on the device
		// (bound before its window first takes focus, which opens the location suggestions)
		ActivityController<PoDeviceLocationNameSettingActivity> renaming = Robolectric.buildActivity(
				PoDeviceLocationNameSettingActivity.class, new Intent().putExtra("device_id", "" + deviceId)).create();
		shadowOf(Looper.getMainLooper()).idle();
		PoDeviceLocationNameSettingActivity rename = renaming.start().postCreate(null).resume().visible().get();
		rename.locationInput.setText("Kitchen");
		rename.nameInput.setText("Ceiling light");
		assertTrue(rename.dirty);
		HubWithNodes.tap(rename.findViewById(R.id.titlebar_right_button));
		assertTrue(StickSetup.waitFor(rename::isFinishing, 10000));
		assertEquals("Ceiling light", device.getName());
		assertEquals("Kitchen", device.getDescription());

		// deleted from the delete screen's row
		PoDeviceMgmtDeleteActivity delete = Robolectric.buildActivity(PoDeviceMgmtDeleteActivity.class).setup().get();
		assertTrue(StickSetup.waitFor(() -> delete.deviceItemViews != null && !delete.deviceItemViews.isEmpty(), 5000));
		PoDeviceItemDeleteView row = (PoDeviceItemDeleteView) delete.deviceItemViews.get(0);
		assertEquals(device, row.getTag());
		row.findViewById(R.id.deleteButton).performClick();
		assertTrue(StickSetup.waitFor(() -> row.getVisibility() == View.GONE, 10000));
		assertNull(hub.service.getDevice(deviceId));
	}
}
