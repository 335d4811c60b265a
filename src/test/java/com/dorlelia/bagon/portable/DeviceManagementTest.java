package com.dorlelia.bagon.portable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorlelia.bagon.R;
import com.dorlelia.bagon.activity.FromTheStart;
import com.dorlelia.bagon.activity.HubWithNodes;
import com.dorlelia.bagon.activity.devmgmt.DeviceUpdatedAlertDialogActivity;
import com.dorlelia.haf.core.Device;
import com.dorlelia.haf.zwave.StickConnectionShadow;
import com.dorlelia.haf.zwave.standin.StandInNode;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Local device management on the started portable hub: two nodes are included from device
 * management one after the other, each named on the screens the app opens next; the list reads
 * their kinds; one is deleted through its row's trash icon and delete button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StickConnectionShadow.class, qualifiers = "w360dp-h760dp")
public class DeviceManagementTest {
	@Rule
	public final PortableHub hub = new PortableHub();

	@Before
	public void setUp() throws Exception {
		hub.start();
	}

	@Test
	public void twoNodesAreIncludedAndNamedInARowAndOneDeleted() throws Exception {
		// device management, as the start opens it; a switch, then a dimmer included and named
		FromTheStart.clear();
		Application app = RuntimeEnvironment.getApplication();
		PoDeviceMgmtActivity mgmt = FromTheStart.start(PoDeviceMgmtActivity.class, new Intent(app, PoDeviceMgmtActivity.class));
		Device device = includeAndName(mgmt, new StandInNode(0x10, 0x01, new byte[] {0x25, 0x72, (byte) 0x86}, 0x7f01, 0x0001, 0x0001, 1),
				"Kitchen", "Ceiling light");
		mgmt = FromTheStart.open(PoDeviceMgmtActivity.class);
		includeAndName(mgmt, new StandInNode(0x11, 0x01, new byte[] {0x26, 0x32, 0x72, (byte) 0x86}, 0x86, 0x0003, 0x0008, 0),
				"Hall", "Wall lamp");
		// the list reads the dimmer's kind by its name
		mgmt = FromTheStart.open(PoDeviceMgmtActivity.class);
		assertNotNull(HubWithNodes.find(HubWithNodes.find(FromTheStart.root(mgmt), PoDeviceItemView.class, "Wall lamp"), TextView.class, "Level Switch"));

		// its menu: delete; the device's row deletes it
		HubWithNodes.tap(mgmt.findViewById(R.id.titlebar_right_button));
		HubWithNodes.tap(mgmt.findViewById(R.id.titlebar_more_item3));
		PoDeviceMgmtDeleteActivity delete = FromTheStart.open(PoDeviceMgmtDeleteActivity.class);
		PoDeviceItemDeleteView row = HubWithNodes.find(FromTheStart.root(delete), PoDeviceItemDeleteView.class, "Ceiling light");
		// the row's trash icon slides it open on its delete button
		HubWithNodes.tap(row.findViewById(R.id.deleteTapArea));
		assertTrue(FromTheStart.waitClock(() -> row.findViewById(R.id.deleteButton).isShown(), 10000));
		HubWithNodes.tap(row.findViewById(R.id.deleteButton));
		assertTrue(FromTheStart.waitClock(() -> row.getVisibility() == View.GONE, 10000));
		assertNull(hub.service.getDevice(device.getId()));
		// the first naming screen, closed when the list came back, did not take the second device's addition
		for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null;)
			assertNotEquals(DeviceUpdatedAlertDialogActivity.class.getName(), started.getComponent().getClassName());
	}

	/** The menu's inclusion, the stick includes the node; the naming screens the list opens: location and name, NEXT; the slot's kind from the list; OK. */
	private Device includeAndName(PoDeviceMgmtActivity mgmt, StandInNode node, String location, String name) throws Exception {
		HubWithNodes.tap(mgmt.findViewById(R.id.titlebar_right_button));
		HubWithNodes.tap(mgmt.findViewById(R.id.titlebar_more_item1));
		PoInclusionActivity inclusion = FromTheStart.open(PoInclusionActivity.class);
		assertTrue(FromTheStart.waitClock(hub.stick::isAddMode, 10000));
		hub.stick.pressButton(node);
		assertTrue("no node was included", FromTheStart.waitClock(inclusion::isFinishing, 30000));
		FromTheStart.back();
		PoDeviceNewLocationNameSettingStep1Activity naming = FromTheStart.open(PoDeviceNewLocationNameSettingStep1Activity.class);
		Device device = hub.service.getDevice(Integer.parseInt(FromTheStart.lastIntent.getStringExtra("device_id")));
		naming.locationInput.setText(location);
		naming.nameInput.setText(name);
		HubWithNodes.tap(naming.findViewById(R.id.titlebar_right_button));
		PoDeviceNewLocationNameSettingStep2Activity slots = FromTheStart.open(PoDeviceNewLocationNameSettingStep2Activity.class);
		HubWithNodes.tap(slots.findViewById(R.id.slotTypeButton));
		PoDevCompTypeSelectActivity kinds = FromTheStart.open(PoDevCompTypeSelectActivity.class);
		TextView kind = (TextView) HubWithNodes.find(kinds.findViewById(R.id.po_dcst_list), v -> v instanceof TextView && v.hasOnClickListeners());
		HubWithNodes.tap(kind);
		FromTheStart.back();
		HubWithNodes.tap(slots.findViewById(R.id.titlebar_right_button));
		assertTrue(FromTheStart.waitClock(() -> name.equals(device.getName()), 10000));
		assertEquals(location, device.getDescription());
		return device;
	}
}
