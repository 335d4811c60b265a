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
import com.dorlelia.bagon.api.TargetClass;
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
 * the lamp's component type is changed on its settings; the lock is excluded and leaves the list;
 * the lamp is deleted in delete mode. A sleeping gas lock, a two-endpoint power strip and a lock with
 * list and range options are included one after the other, and a range option is set.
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
		TargetClass chosen = (TargetClass) ((Component) lamp.getComponents().get(0)).getTargetClasses().get(options.size() - 1);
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
		DeviceInfoActivity info = info(mgmt, blind);
		TextView includedLabel = HubWithNodes.find(FromTheStart.root(info), TextView.class, info.getString(R.string.labelIncludedAt));
		assertNotNull(includedLabel);
		DeviceOptionActivity optionList = options(info);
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

		// back to device management
		while (FromTheStart.top() != mgmt) {
			HubWithNodes.tap(FromTheStart.top().findViewById(R.id.titlebar_left_button));
			assertTrue(FromTheStart.top().isFinishing());
			FromTheStart.back();
		}
		// the lamp's settings (no options): its component's row, the type picked from its drop-down, then OK
		for (DeviceItemView row : HubWithNodes.all(FromTheStart.root(mgmt), DeviceItemView.class))
			if (row.getDevice() == lamp)
				HubWithNodes.tap(row);
		DeviceSettingActivity settings = FromTheStart.open(DeviceSettingActivity.class);
		android.view.View componentRow = HubWithNodes.find(FromTheStart.root(settings), v -> v.getTag() instanceof Component);
		Component lampSwitch = (Component) componentRow.getTag();
		HubWithNodes.tap(componentRow);
		DeviceComponentSettingActivity component = FromTheStart.open(DeviceComponentSettingActivity.class);
		HubWithNodes.tap(component.findViewById(R.id.component_type_selection_frame));
		List<TextView> typeRows = HubWithNodes.all(component.findViewById(R.id.component_type_dropdown_container), TextView.class);
		assertTrue(typeRows.size() > 1 && typeRows.get(0).isShown());
		HubWithNodes.tap(typeRows.get(0));
		assertEquals(typeRows.get(0).getText().toString(), ((TextView) component.findViewById(R.id.component_type_edit)).getText().toString());
		HubWithNodes.tap(component.findViewById(R.id.titlebar_right_button));
		assertTrue(waitFor(() -> lampSwitch.getTargetClass() == lampSwitch.getTargetClasses().get(0), 10000));

		HubWithNodes.tap(settings.findViewById(R.id.titlebar_left_button));
		FromTheStart.back();

		// exclusion from device management's menu: the lock's button; the screen says it left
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

		// delete mode from the menu: the lamp's row's toggle slides its delete button in, which deletes it
		HubWithNodes.tap(mgmt.findViewById(R.id.titlebar_right_button));
		HubWithNodes.tap(mgmt.findViewById(R.id.titlebar_more_item3));
		DeviceMgmtDeleteActivity delete = FromTheStart.open(DeviceMgmtDeleteActivity.class);
		DeviceItemDeleteView lampRow = (DeviceItemDeleteView) HubWithNodes.find(FromTheStart.root(delete), v -> v instanceof DeviceItemDeleteView && v.getTag() == lamp);
		assertTrue(HubWithNodes.whole((TextView) lampRow.findViewById(R.id.device_name_text)));
		HubWithNodes.tap(lampRow.findViewById(R.id.delete_toggle_layout));
		assertTrue(lampRow.findViewById(R.id.delete_button).isShown());
		HubWithNodes.tap(lampRow.findViewById(R.id.delete_button));
		assertTrue(waitFor(() -> hub.hub.getDevice(lamp.getId()) == null, 10000));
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
		// each outlet's type picked, then OK
		for (android.view.View type : HubWithNodes.all(FromTheStart.root(step2), TextView.class))
			if (type.getId() == R.id.type_select_text) {
				HubWithNodes.tap(type);
				DevCompTypeSelectActivity types = FromTheStart.open(DevCompTypeSelectActivity.class);
				HubWithNodes.tap(HubWithNodes.all(types.findViewById(R.id.option_list), TextView.class).get(0));
				FromTheStart.back();
			}
		HubWithNodes.tap(step2.findViewById(R.id.titlebar_right_button));
		mgmt = FromTheStart.open(DeviceMgmtActivity.class);

		// a lock whose options are lists and ranges: a list option, then back, then a range option
		StandInNode danaNode = new StandInNode(0x40, 0x03, new byte[] { 0x62, 0x70, (byte) 0x80, (byte) 0x85, 0x72, (byte) 0x86 }, 0x010e, 3, 2, 0)
				.withParameterSize(8, 2);
		step2 = include(mgmt, danaNode, "Back door", "Yard");
		DeviceManager dana = hub.hub.getDevice(step2.getIntent().getStringExtra("device_id"));
		HubWithNodes.tap(step2.findViewById(R.id.titlebar_right_button));
		mgmt = FromTheStart.open(DeviceMgmtActivity.class);
		DeviceInfoActivity info = info(mgmt, dana);
		DeviceOptionActivity optionList = options(info);
		HubWithNodes.tap(optionList.optionContainer.getChildAt(1));
		FromTheStart.open(DeviceOptionListSettingActivity.class);
		FromTheStart.back();
		// the turn's range row, below the list rows: its screen's bar drawn to the right, then OK
		android.view.View range = null;
		for (int i = 0; i < optionList.optionContainer.getChildCount(); i++)
			if (range == null && optionList.optionContainer.getChildAt(i).getTag() instanceof com.dorlelia.bagon.device.StepIntSetting)
				range = optionList.optionContainer.getChildAt(i);
		HubWithNodes.tap(range);
		DeviceOptionIntegerRangeSettingActivity rangeScreen = FromTheStart.open(DeviceOptionIntegerRangeSettingActivity.class);
		android.view.View bar = rangeScreen.findViewById(R.id.secondary_seek_bar);
		int[] at = new int[2];
		bar.getLocationInWindow(at);
		long now = android.os.SystemClock.uptimeMillis();
		android.view.View window = bar.getRootView();
		int y = at[1] + bar.getHeight() / 2;
		window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, at[0] + bar.getWidth() / 10, y, 0));
		window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_MOVE, at[0] + bar.getWidth() / 2, y, 0));
		window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 100, android.view.MotionEvent.ACTION_UP, at[0] + bar.getWidth() / 2, y, 0));
		HubWithNodes.tap(rangeScreen.findViewById(R.id.titlebar_right_button));
		// the hub sets the lock's turn (configuration set of parameter 4) to what the bar shows
		assertTrue(waitFor(() -> {
			for (byte[] p : hub.stick.getRequests())
				if (p.length >= 9 && p[1] == 0x13 && p[2] == danaNode.getNodeId() && p[4] == 0x70 && p[5] == 0x04 && p[6] == 4 && p[8] != 20)
					return true;
			return false;
		}, 10000));
	}

	/** The device's row in device management, then its settings' first row: its info. */
	private static DeviceInfoActivity info(DeviceMgmtActivity mgmt, DeviceManager device) throws Exception {
		for (DeviceItemView row : HubWithNodes.all(FromTheStart.root(mgmt), DeviceItemView.class))
			if (row.getDevice() == device)
				HubWithNodes.tap(row);
		DeviceSettingActivity settings = FromTheStart.open(DeviceSettingActivity.class);
		HubWithNodes.tap(((ViewGroup) settings.findViewById(R.id.rows_container)).getChildAt(0));
		return FromTheStart.open(DeviceInfoActivity.class);
	}

	/** The info's header, which opens the device's options; once the hub's options are listed. */
	private static DeviceOptionActivity options(DeviceInfoActivity info) throws Exception {
		android.view.View header = info.findViewById(R.id.headerTitle);
		while (!header.hasOnClickListeners())
			header = (android.view.View) header.getParent();
		HubWithNodes.tap(header);
		DeviceOptionActivity optionList = FromTheStart.open(DeviceOptionActivity.class);
		assertTrue(waitFor(() -> optionList.optionContainer.getChildCount() > 1, 10000));
		return optionList;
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
