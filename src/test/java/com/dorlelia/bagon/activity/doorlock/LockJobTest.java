package com.dorlelia.bagon.activity.doorlock;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dorlelia.bagon.activity.HubWithNodes;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.device2.DoorLock;
import com.dorlelia.haf.zwave.standin.StandInNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Lock job through the cloud stand-in and the hub on its stand-in stick: once the access code is
 * accepted, the door lock list sends the lock request and the lock node is secured.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = HubWithNodes.StickConnection.class)
public class LockJobTest extends HubWithNodes.JobTest {
	@Test
	public void lockIsLocked() throws Exception {
		StandInNode node = new StandInNode(0x40, 0x03, new byte[] { 0x62, 0x72, (byte) 0x86 }, 0x7f01, 3, 2, 0);
		hub = new HubWithNodes("HUB-0011");
		hub.include(node, "Front door");
		final DoorLock[] lock = { null };
		assertTrue("the app has no door lock", HubWithNodes.waitFor(() -> {
			for (Object c : hub.hub.getComponents())
				if (c instanceof DoorLock)
					lock[0] = (DoorLock) c;
			return lock[0] != null;
		}, 30000));

		ActivityController<DoorLockActivity> controller = Robolectric.buildActivity(DoorLockActivity.class).setup();
		DoorLockActivity screen = controller.get();
		screen.showUpdateComplete();
		HubWithNodes.waitFor(() -> false, 500);
		// the access code screen's answer for the lock request; the list sends it on resume
		Intent code = new Intent().putExtra("component_id", ((Component) lock[0]).getLabel()).putExtra("request", "112");
		screen.onActivityResult(10, Activity.RESULT_OK, code);
		controller.pause().resume();

		assertTrue("the lock node was not secured", HubWithNodes.waitFor(() -> node.getLockMode() == 0xFF, 30000));
	}
}
