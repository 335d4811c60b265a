package com.dorlelia.bagon.activity.devmgmt;

import static com.dorlelia.bagon.activity.HubWithNodes.tap;
import static com.dorlelia.bagon.activity.HubWithNodes.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dorlelia.bagon.R;
import com.dorlelia.bagon.activity.FromTheStart;
import com.dorlelia.bagon.activity.HubWithNodes;
import com.dorlelia.bagon.device.DeviceName;
import com.dorlelia.bagon.device.ZWaveDevice;
import com.dorlelia.haf.zwave.standin.StandInNode;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Device associations from home's device management tile, on a hub's first run: a lock's settings,
 * its associations, group 1; two switches added one by one and applied (the lock's node, the hub
 * and the cloud hold them); then one slid out and deleted, and the group applied again. A power strip's
 * group takes a switch's endpoint, picked on the endpoint popup.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HubWithNodes.StickConnection.class, qualifiers = "w360dp-h760dp")
public class DeviceAssocJobTest extends HubWithNodes.JobTest {

	@Test
	public void switchesAreAddedToTheLocksGroupAndOneDeleted() throws Exception {
		hub = new HubWithNodes("HUB-0031");
		StandInNode lockNode = new StandInNode(0x40, 0x03, new byte[] { 0x62, 0x63, (byte) 0x85, (byte) 0x80, 0x72, (byte) 0x86 },
				0x7f01, 3, 2, 0);
		StandInNode hall = new StandInNode(0x10, 0x01, new byte[] { 0x25, 0x72, (byte) 0x86 }, 0x7f01, 1, 1, 0);
		StandInNode porch = new StandInNode(0x10, 0x01, new byte[] { 0x25, 0x72, (byte) 0x86 }, 0x7f01, 1, 1, 0);
		String lock = hub.include(lockNode, "Front door");
		String hallId = hub.include(hall, "Hall switch");
		String porchId = hub.include(porch, "Porch switch");
		DeviceSettingActivity settings = deviceSettings("Front door");
		tap(HubWithNodes.find(FromTheStart.root(settings), TextView.class, settings.getString(R.string.associations_label)));
		DeviceAssocActivity groups = FromTheStart.open(DeviceAssocActivity.class);
		assertFalse("the wake-up notice shows for a listening lock", groups.findViewById(R.id.notice_text).isShown());
		DeviceAssocGroupActivity group = openGroup(groups);

		for (String name : new String[] { "Hall switch", "Porch switch" }) {
			tap(group.findViewById(R.id.titlebar_right_button));
			tap(group.findViewById(R.id.titlebar_more_item1));
			DeviceAssocAddActivity add = FromTheStart.open(DeviceAssocAddActivity.class);
			// the list is built a second after the screen opens; its icons slide in every 4 s
			assertTrue(FromTheStart.waitClock(() -> HubWithNodes.find(FromTheStart.root(add), DeviceItemView.class, name) != null, 10000));
			FromTheStart.waitClock(() -> false, 5000);
			tap(HubWithNodes.find(FromTheStart.root(add), DeviceItemView.class, name));
			assertTrue(add.isFinishing());
			FromTheStart.back();
		}
		assertEquals(2, HubWithNodes.all(FromTheStart.root(group), AssocDeviceItemView.class).size());
		tap(group.findViewById(R.id.apply_button));
		assertTrue("the group screen stays", FromTheStart.waitClock(group::isFinishing, 20000));
		FromTheStart.back();
		Set<Integer> both = new TreeSet<>(Arrays.asList(1, hall.getNodeId(), porch.getNodeId()));
		assertTrue("the lock's group 1 holds " + lockNode.getGroup(1), waitFor(() -> both.equals(lockNode.getGroup(1)), 20000));
		// the hub reports the change to the cloud on a thread of its own
		assertTrue(waitFor(() -> members(lock).containsAll(Arrays.asList(hallId, porchId)), 20000));

		// delete: the group's menu, the hall switch's arrow, then its delete button
		group = openGroup(groups);
		tap(group.findViewById(R.id.titlebar_right_button));
		tap(group.findViewById(R.id.titlebar_more_item2));
		DeviceAssocGroupDeleteActivity delete = FromTheStart.open(DeviceAssocGroupDeleteActivity.class);
		AssocDeviceItemDeleteView row = HubWithNodes.find(FromTheStart.root(delete), AssocDeviceItemDeleteView.class, "Hall switch");
		tap(row.findViewById(R.id.arrow_layout));
		View deleteButton = row.findViewById(R.id.delete_button_layout);
		assertTrue(deleteButton.isShown());
		// back slides the row in again, and the screen stays
		View window = FromTheStart.root(delete);
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		FromTheStart.waitClock(() -> false, 1000);
		assertFalse(deleteButton.isShown());
		assertFalse(delete.isFinishing());
		tap(row.findViewById(R.id.arrow_layout));
		tap(deleteButton);
		assertEquals(1, HubWithNodes.all(FromTheStart.root(delete), AssocDeviceItemDeleteView.class).size());
		tap(delete.findViewById(R.id.titlebar_right_button));
		FromTheStart.back();
		tap(group.findViewById(R.id.apply_button));
		assertTrue(FromTheStart.waitClock(group::isFinishing, 20000));
		Set<Integer> porchOnly = new TreeSet<>(Arrays.asList(1, porch.getNodeId()));
		assertTrue("the lock's group 1 holds " + lockNode.getGroup(1), waitFor(() -> porchOnly.equals(lockNode.getGroup(1)), 20000));
		assertTrue(waitFor(() -> {
			Set<String> left = members(lock);
			return left.contains(porchId) && !left.contains(hallId);
		}, 20000));
	}

	@Test
	public void aSwitchIsAddedToAStripsGroupOnAnEndpoint() throws Exception {
		hub = new HubWithNodes("HUB-0032");
		StandInNode stripNode = new StandInNode(0x10, 0x01, new byte[] { 0x60, (byte) 0x8E, 0x25, 0x32, 0x72, (byte) 0x86 }, 0x14d, 0x101, 0x100, 0)
				.withEndpoints(2);
		StandInNode hall = new StandInNode(0x10, 0x01, new byte[] { 0x25, 0x72, (byte) 0x86 }, 0x7f01, 1, 1, 0);
		hub.include(stripNode, "Strip");
		hub.include(hall, "Hall switch");
		DeviceSettingActivity settings = deviceSettings("Strip");
		tap(HubWithNodes.find(FromTheStart.root(settings), TextView.class, settings.getString(R.string.associations_label)));
		DeviceAssocActivity groups = FromTheStart.open(DeviceAssocActivity.class);
		DeviceAssocGroupActivity group = openGroup(groups);
		tap(group.findViewById(R.id.titlebar_right_button));
		tap(group.findViewById(R.id.titlebar_more_item1));
		DeviceAssocAddActivity add = FromTheStart.open(DeviceAssocAddActivity.class);
		assertTrue(FromTheStart.waitClock(() -> HubWithNodes.find(FromTheStart.root(add), DeviceItemView.class, "Hall switch") != null, 10000));
		FromTheStart.waitClock(() -> false, 5000);
		tap(HubWithNodes.find(FromTheStart.root(add), DeviceItemView.class, "Hall switch"));
		// the strip is multi-channel: the endpoint popup; not the whole device but endpoint 2
		DeviceAssocEndpointPopupActivity popup = FromTheStart.open(DeviceAssocEndpointPopupActivity.class);
		tap(popup.findViewById(R.id.check_row));
		((TextView) popup.findViewById(R.id.endpoint_input)).setText("2");
		tap(popup.findViewById(R.id.confirm_button));
		assertTrue(popup.isFinishing());
		FromTheStart.back();
		assertTrue(add.isFinishing());
		FromTheStart.back();
		tap(group.findViewById(R.id.apply_button));
		// the strip's group 1 holds the hall switch's endpoint 2
		assertTrue("the strip's group 1 holds " + stripNode.getEndpointGroup(1),
				waitFor(() -> stripNode.getEndpointGroup(1).contains(hall.getNodeId() << 8 | 2), 20000));
		// the hub's report of the change closes the group screen
		assertTrue("the group screen stays", FromTheStart.waitClock(group::isFinishing, 20000));
	}

	private static DeviceAssocGroupActivity openGroup(DeviceAssocActivity groups) throws Exception {
		assertTrue(FromTheStart.waitClock(() -> !HubWithNodes.all(FromTheStart.root(groups), DeviceAssocGroupItemView.class).isEmpty(), 10000));
		tap(HubWithNodes.all(FromTheStart.root(groups), DeviceAssocGroupItemView.class).get(0));
		return FromTheStart.open(DeviceAssocGroupActivity.class);
	}

	/** The members of the lock's group 1 as the cloud hands the app the hub's devices again. */
	private Set<String> members(String lock) throws Exception {
		assertEquals("", hub.call(task -> hub.hub.getDevices(task)));
		Set<String> names = new HashSet<>();
		for (Object member : (List<?>) ((ZWaveDevice) hub.hub.getDevice(lock)).getAssociation(0).getDevices())
			names.add(((DeviceName) member).getName());
		return names;
	}
}
