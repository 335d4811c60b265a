package com.dorlelia.bagon.activity.doorlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorlelia.bagon.R;
import com.dorlelia.bagon.activity.FromTheStart;
import com.dorlelia.bagon.activity.HubWithNodes;
import com.dorlelia.bagon.customview.DoorLockListItemView;
import com.dorlelia.bagon.device2.DoorLock;
import com.dorlelia.haf.zwave.standin.StandInNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Lock job from home's door lock tile, through the cloud stand-in and the hub on its stand-in
 * stick, with a generic lock, a Kwikset and a Danalock: the first lock request asks for the access
 * code (a wrong one is refused), then each lock's row locks and unlocks its node, and shows the
 * state the node reports back and when the lock was last unlocked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HubWithNodes.StickConnection.class, qualifiers = "w360dp-h760dp")
public class LockJobTest extends HubWithNodes.JobTest {
	@Test
	public void locksAreLockedAndUnlocked() throws Exception {
		hub = new HubWithNodes("HUB-0011");
		StandInNode front = new StandInNode(0x40, 0x03, new byte[] { 0x62, 0x72, (byte) 0x86 }, 0x7f01, 3, 2, 0);
		StandInNode kwikset = new StandInNode(0x40, 0x03,
				new byte[] { 0x62, 0x63, 0x4E, (byte) 0x8B, 0x71, (byte) 0x80, (byte) 0x85, 0x72, (byte) 0x86 }, 0x0090, 1, 1, 0);
		StandInNode danalock = new StandInNode(0x40, 0x03, new byte[] { 0x62, 0x70, (byte) 0x80, (byte) 0x85, 0x72, (byte) 0x86 }, 0x010E, 3, 2, 0)
				.withParameterSize(8, 2); // its battery alarm value, in two bytes
		// the vendor locks' fetches get their answers, so each inclusion right after one gets add mode
		String back = hub.include(kwikset, "Back door");
		hub.include(danalock, "Side door");
		hub.include(front, "Front door");
		Activity home = FromTheStart.home(hub);
		HubWithNodes.tap(home.findViewById(R.id.doorlock_tile));
		Activity screen = FromTheStart.next();
		assertEquals("Not unlocked yet", unlockLog(screen, "Front door"));

		toggle(screen, "Front door");
		DoorLockAccessCodeInputActivity code = FromTheStart.open(DoorLockAccessCodeInputActivity.class);
		type(code, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4);
		assertEquals(View.VISIBLE, code.findViewById(R.id.access_code_message).getVisibility());
		assertFalse(code.isFinishing());
		type(code, R.id.key_0, R.id.key_0, R.id.key_0, R.id.key_0);
		assertTrue(code.isFinishing());
		FromTheStart.back();
		assertTrue("the front lock was not secured", HubWithNodes.waitFor(() -> front.getLockMode() == 0xFF, 30000));
		shown(screen, "Front door", true);

		// the code was given: further requests go at once
		toggle(screen, "Front door");
		assertTrue("the front lock was not unsecured", HubWithNodes.waitFor(() -> front.getLockMode() == 0x00, 5000));
		shown(screen, "Front door", false);
		assertTrue(unlockLog(screen, "Front door").startsWith("Last unlocked "));

		// the Kwikset's own report after the set brings its state to the row and the cloud
		toggle(screen, "Back door");
		assertTrue("the Kwikset was not secured", HubWithNodes.waitFor(() -> kwikset.getLockMode() == 0xFF, 5000));
		shown(screen, "Back door", true);
		toggle(screen, "Side door");
		assertTrue("the Danalock was not secured", HubWithNodes.waitFor(() -> danalock.getLockMode() == 0xFF, 5000));
		shown(screen, "Side door", true);
		assertEquals("", hub.call(task -> hub.hub.getDevices(task)));
		assertTrue(((DoorLock) hub.hub.getDevice(back).getComponents().get(0)).isLocked());
	}

	/** The row's toggle shows the lock's state, its progress gone (short of the row's 10 s timeout). */
	private static void shown(Activity screen, String lock, boolean locked) throws Exception {
		assertTrue(lock + " does not show its state", FromTheStart.waitClock(() -> ((CheckBox) row(screen, lock)
				.findViewById(R.id.lockToggle)).isChecked() == locked && !row(screen, lock).findViewById(R.id.progressOverlay).isShown(), 8000));
	}

	private static DoorLockListItemView row(Activity screen, String lock) {
		return HubWithNodes.find(FromTheStart.root(screen), DoorLockListItemView.class, lock);
	}

	private static String unlockLog(Activity screen, String lock) {
		return ((TextView) row(screen, lock).findViewById(R.id.lastLogText)).getText().toString();
	}

	/** A tap on the lock's toggle, in its row as the list now shows it. */
	private static void toggle(Activity screen, String lock) {
		HubWithNodes.tap(row(screen, lock).findViewById(R.id.lvl));
	}

	private static void type(Activity activity, int... keys) {
		for (int key : keys)
			HubWithNodes.tap(activity.findViewById(key));
	}
}
