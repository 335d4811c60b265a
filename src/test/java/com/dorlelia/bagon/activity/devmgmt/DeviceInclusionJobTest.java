package com.dorlelia.bagon.activity.devmgmt;

import static com.dorlelia.bagon.activity.HubWithNodes.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlelia.bagon.R;
import com.dorlelia.bagon.activity.FromTheStart;
import com.dorlelia.bagon.activity.HubWithNodes;
import com.dorlelia.bagon.api.DeviceType2;
import com.dorlelia.bagon.device.DeviceManager;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.device2.DoorLock;
import com.dorlelia.bagon.device2.GasTimer;
import com.dorlelia.haf.zwave.standin.StandInNode;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Devices from home's device management tile, through the cloud stand-in and the hub on its
 * stand-in stick: a switch is included, named, given a place and a component type; a lock is
 * included; a roller shutter is included and its info and an option are shown and the option set;
 * the lock is excluded and leaves the list. A sleeping gas lock and a two-endpoint power strip are
 * included one after the other.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HubWithNodes.StickConnection.class)
public class DeviceInclusionJobTest extends HubWithNodes.JobTest {

	@Test
	public void devicesAreIncludedNamedShownSetAndExcluded() throws Exception {
		hub = new HubWithNodes("HUB-0010");
		Activity home = FromTheStart.home(hub);
		HubWithNodes.tap(home.findViewById(R.id.device_management_tile));
		DeviceMgmtActivity mgmt = FromTheStart.open(DeviceMgmtActivity.class);

		// a switch: included, named and placed, and given the last of its component types
		StandInNode switchNode = new StandInNode(0x10, 0x01, new byte[] { 0x25, 0x72, (byte) 0x86 }, 0x7f01, 1, 1, 0);
		DeviceNewLocationNameSettingStep2Activity step2 = include(mgmt, switchNode, "Lamp", "Kitchen");
		DeviceManager lamp = hub.hub.getDevice(step2.getIntent().getStringExtra("device_id"));
		HubWithNodes.tap(step2.findViewById(R.id.type_select_text));
		DevCompTypeSelectActivity types = FromTheStart.open(DevCompTypeSelectActivity.class);
		List<TextView> options = HubWithNodes.all(types.findViewById(R.id.option_list), TextView.class);
		assertTrue(options.size() > 1);
		HubWithNodes.tap(options.get(options.size() - 1));
		FromTheStart.back();
		HubWithNodes.tap(step2.findViewById(R.id.titlebar_right_button));
		mgmt = FromTheStart.open(DeviceMgmtActivity.class);
		assertEquals("Lamp", lamp.getName());
		assertEquals("Kitchen", lamp.getDescription());
		DeviceType2 chosen = (DeviceType2) ((Component) lamp.getComponents().get(0)).getTargetClasses().get(options.size() - 1);
		assertEquals(chosen, ((Component) lamp.getComponents().get(0)).getTargetClass());

		// a lock, with its user codes and association
		StandInNode lockNode = new StandInNode(0x40, 0x03, new byte[] { 0x62, 0x63, (byte) 0x85, (byte) 0x80, 0x72, (byte) 0x86 },
				0x7f01, 3, 2, 0);
		step2 = include(mgmt, lockNode, "Front door", "Hall");
		DeviceManager door = hub.hub.getDevice(step2.getIntent().getStringExtra("device_id"));
		assertTrue(door.getComponents().get(0) instanceof DoorLock);
		assertTrue(waitFor(() -> ((DoorLock) door.getComponents().get(0)).getMaxUserCodes() == 10, 10000));
		assertEquals(Collections.singleton(1), lockNode.getGroup(1));
		HubWithNodes.tap(step2.findViewById(R.id.titlebar_right_button));
		mgmt = FromTheStart.open(DeviceMgmtActivity.class);

		// a roller shutter, whose options the hub reports
		StandInNode shutterNode = new StandInNode(0x11, 0x06, new byte[] { 0x26, 0x70, 0x72, (byte) 0x86 }, 0x010f, 0x0301, 0x1001, 0);
		step2 = include(mgmt, shutterNode, "Blind", "Bedroom");
		DeviceManager blind = hub.hub.getDevice(step2.getIntent().getStringExtra("device_id"));
		HubWithNodes.tap(step2.findViewById(R.id.titlebar_right_button));
		mgmt = FromTheStart.open(DeviceMgmtActivity.class);

		// its info: when it was included; the header opens its options, one is set
		for (DeviceItemView row : HubWithNodes.all(FromTheStart.root(mgmt), DeviceItemView.class))
			if (row.getDevice() == blind)
				HubWithNodes.tap(row);
		DeviceSettingActivity settings = FromTheStart.open(DeviceSettingActivity.class);
		HubWithNodes.tap(((ViewGroup) settings.findViewById(R.id.rows_container)).getChildAt(0));
		DeviceInfoActivity info = FromTheStart.open(DeviceInfoActivity.class);
		TextView includedLabel = HubWithNodes.find(FromTheStart.root(info), TextView.class, info.getString(R.string.labelIncludedAt));
		assertNotNull(includedLabel);
		android.view.View header = info.findViewById(R.id.headerTitle);
		while (!header.hasOnClickListeners())
			header = (android.view.View) header.getParent();
		HubWithNodes.tap(header);
		DeviceOptionActivity optionList = FromTheStart.open(DeviceOptionActivity.class);
		assertTrue(waitFor(() -> optionList.optionContainer.getChildCount() > 1, 10000));
		// its title in words, as the server hands the hub's key for it
		assertEquals("Operating mode", ((TextView) optionList.optionContainer.getChildAt(1).findViewById(R.id.item_title)).getText().toString());
		HubWithNodes.tap(optionList.optionContainer.getChildAt(1));
		DeviceOptionIntegerSettingActivity option = FromTheStart.open(DeviceOptionIntegerSettingActivity.class);
		TextView value = (TextView) option.findViewById(R.id.value_input);
		assertEquals("1", value.getText().toString());
		value.setText("2");
		HubWithNodes.tap(option.findViewById(R.id.titlebar_right_button));
		assertTrue(waitFor(option::isFinishing, 10000));
		FromTheStart.back();
		// the list reads the options again and shows the new value
		assertTrue(waitFor(() -> optionList.optionContainer.getChildCount() > 1 && ((TextView) optionList.optionContainer
				.getChildAt(1).findViewById(R.id.item_value)).getText().toString().startsWith("2 "), 10000));
		// the hub sent the new value to the node: configuration set, parameter 10, one byte, 2
		assertTrue(waitFor(() -> {
			for (byte[] p : hub.stick.getRequests())
				if (p.length >= 9 && p[1] == 0x13 && p[2] == shutterNode.getNodeId() && p[4] == 0x70 && p[5] == 0x04 && p[6] == 10 && p[8] == 2)
					return true;
			return false;
		}, 10000));

		// exclusion from device management's menu: the lock's button; the screen says it left
		while (FromTheStart.top() != mgmt) {
			HubWithNodes.tap(FromTheStart.top().findViewById(R.id.titlebar_left_button));
			assertTrue(FromTheStart.top().isFinishing());
			FromTheStart.back();
		}
		HubWithNodes.tap(mgmt.findViewById(R.id.titlebar_right_button));
		HubWithNodes.tap(mgmt.findViewById(R.id.titlebar_more_item2));
		ExclusionActivity exclusion = FromTheStart.open(ExclusionActivity.class);
		assertTrue(waitFor(hub.stick::isRemoveMode, 10000));
		hub.stick.pressButton(lockNode);
		assertTrue(waitFor(() -> exclusion.statusText.getText().toString().equals(exclusion.getString(R.string.exclusion_done)), 10000));
		// the hub lets the device go: it leaves the app's devices and device management's list
		assertTrue(waitFor(() -> hub.hub.getDevice(door.getId()) == null, 10000));
		// its close button: the screen closes, device management comes back
		HubWithNodes.tap(exclusion.findViewById(R.id.titlebar_right_button));
		assertTrue(exclusion.isFinishing());
		FromTheStart.back();
		List<DeviceItemView> rows = HubWithNodes.all(FromTheStart.root(mgmt), DeviceItemView.class);
		assertEquals(2, rows.size());
		for (DeviceItemView row : rows)
			assertTrue(row.getDevice().getId().equals(lamp.getId()) || row.getDevice().getId().equals(blind.getId()));
	}

	@Test
	public void sleepingAndMultiChannelDevicesAreIncluded() throws Exception {
		hub = new HubWithNodes("HUB-0011");
		Activity home = FromTheStart.home(hub);
		HubWithNodes.tap(home.findViewById(R.id.device_management_tile));
		DeviceMgmtActivity mgmt = FromTheStart.open(DeviceMgmtActivity.class);

		// the gas lock: a sleeping valve with an overheat sensor; its interview sets the default timeout
		StandInNode gasNode = new StandInNode(0x10, 0x01, new byte[] { 0x25, 0x71, 0x70, (byte) 0x80, (byte) 0x84, (byte) 0x85, 0x72, (byte) 0x86 },
				0x14d, 0x100, 1, 0);
		DeviceNewLocationNameSettingStep2Activity step2 = include(mgmt, gasNode, "Gas", "Kitchen");
		DeviceManager gas = hub.hub.getDevice(step2.getIntent().getStringExtra("device_id"));
		assertTrue(gas.getComponents().get(0) instanceof GasTimer);
		HubWithNodes.tap(step2.findViewById(R.id.titlebar_right_button));
		mgmt = FromTheStart.open(DeviceMgmtActivity.class);

		// then a power strip with two endpoints: each a switch with its meter, read through the multi channel class
		StandInNode stripNode = new StandInNode(0x10, 0x01, new byte[] { 0x60, (byte) 0x8E, 0x25, 0x32, 0x72, (byte) 0x86 }, 0x14d, 0x101, 0x100, 0)
				.withEndpoints(2);
		step2 = include(mgmt, stripNode, "Strip", "Office");
		DeviceManager strip = hub.hub.getDevice(step2.getIntent().getStringExtra("device_id"));
		assertEquals(2, strip.getComponents().size());
		assertEquals(Collections.singleton(1), stripNode.getGroup(1));
	}

	/** Device management's inclusion, the node's button, then the name and place; on the type step. */
	private DeviceNewLocationNameSettingStep2Activity include(DeviceMgmtActivity mgmt, StandInNode node, String name, String place)
			throws Exception {
		HubWithNodes.tap(mgmt.findViewById(R.id.titlebar_right_button));
		HubWithNodes.tap(mgmt.findViewById(R.id.titlebar_more_item1));
		DeviceInclusionListActivity kinds = FromTheStart.open(DeviceInclusionListActivity.class);
		HubWithNodes.tap(kinds.findViewById(R.id.zwaveRow));
		InclusionActivity inclusion = FromTheStart.open(InclusionActivity.class);
		assertTrue(waitFor(hub.stick::isAddMode, 10000));
		hub.stick.pressButton(node);
		assertTrue(waitFor(() -> inclusion.findViewById(R.id.inclusion_success_layout).isShown(), 30000));
		HubWithNodes.tap(inclusion.findViewById(R.id.titlebar_right_button));
		assertTrue(inclusion.isFinishing());
		FromTheStart.back();
		DeviceNewLocationNameSettingStep1Activity step1 = FromTheStart.open(DeviceNewLocationNameSettingStep1Activity.class);
		step1.nameInput.setText(place);
		step1.locationInput.setText(name);
		HubWithNodes.tap(step1.findViewById(R.id.titlebar_right_button));
		return FromTheStart.open(DeviceNewLocationNameSettingStep2Activity.class);
	}
}
