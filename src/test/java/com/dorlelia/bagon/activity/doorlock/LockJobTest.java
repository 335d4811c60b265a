package com.dorlelia.bagon.activity.doorlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import com.dorlelia.bagon.R;
import com.dorlelia.bagon.activity.FromTheStart;
import com.dorlelia.bagon.activity.HubWithNodes;
import com.dorlelia.bagon.customview.DoorLockListItemView;
import com.dorlelia.haf.zwave.standin.StandInNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * Lock job from home's door lock tile, through the cloud stand-in and the hub on its stand-in
 * stick: the first lock request asks for the access code (a wrong one is refused), then each
 * lock's row locks and unlocks its node, and shows the state the node reports back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HubWithNodes.StickConnection.class)
public class LockJobTest extends HubWithNodes.JobTest {
	@Test
	public void locksAreLockedAndUnlocked() throws Exception {
		hub = new HubWithNodes("HUB-0011");
		StandInNode front = new StandInNode(0x40, 0x03, new byte[] { 0x62, 0x72, (byte) 0x86 }, 0x7f01, 3, 2, 0);
		StandInNode back = new StandInNode(0x40, 0x03, new byte[] { 0x62, 0x72, (byte) 0x86 }, 0x7f01, 3, 2, 0);
		hub.include(front, "Front door");
		hub.include(back, "Back door");
		ActivityController<Activity> controller = hub.openFromHome(R.id.doorlock_tile);
		Activity screen = controller.get();

		toggle(screen, "Front door");
		IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(DoorLockAccessCodeInputActivity.class.getName(), asked.intent.getComponent().getClassName());
		controller.pause();
		Activity code = Robolectric.buildActivity(DoorLockAccessCodeInputActivity.class, asked.intent).setup().get();
		HubWithNodes.waitFor(() -> false, 200);
		type(code, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4);
		assertEquals(View.VISIBLE, code.findViewById(R.id.access_code_message).getVisibility());
		assertFalse(code.isFinishing());
		type(code, R.id.key_0, R.id.key_0, R.id.key_0, R.id.key_0);
		assertEquals(Activity.RESULT_OK, shadowOf(code).getResultCode());
		shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(code).getResultIntent());
		controller.resume();
		assertTrue("the front lock was not secured", HubWithNodes.waitFor(() -> front.getLockMode() == 0xFF, 30000));
		shown(screen, "Front door", true);

		// the code was given: further requests go at once, and the Z-Wave queue takes them at once
		toggle(screen, "Back door");
		assertTrue("the back lock was not secured", HubWithNodes.waitFor(() -> back.getLockMode() == 0xFF, 5000));
		shown(screen, "Back door", true);
		toggle(screen, "Front door");
		assertTrue("the front lock was not unsecured", HubWithNodes.waitFor(() -> front.getLockMode() == 0x00, 5000));
		shown(screen, "Front door", false);
		toggle(screen, "Back door");
		assertTrue("the back lock was not unsecured", HubWithNodes.waitFor(() -> back.getLockMode() == 0x00, 5000));
		shown(screen, "Back door", false);
	}

	/**
	 * The hub asks the lock's mode again 5 s after a set (the clock runs on, short of the row's 10 s
	 * timeout) and hands it to the cloud: the row shows the state the node reported.
	 */
	private static void shown(Activity screen, String lock, boolean locked) throws Exception {
		assertTrue(lock + " does not show its state", FromTheStart.waitClock(() -> ((CheckBox) HubWithNodes.find(
				screen.getWindow().getDecorView(), DoorLockListItemView.class, lock).findViewById(R.id.lockToggle)).isChecked() == locked
				&& !HubWithNodes.find(screen.getWindow().getDecorView(), DoorLockListItemView.class, lock).findViewById(R.id.progressOverlay).isShown(), 8000));
	}

	/** A tap on the lock's toggle, in its row as the list now shows it. */
	private static void toggle(Activity screen, String lock) {
		HubWithNodes.find(screen.getWindow().getDecorView(), DoorLockListItemView.class, lock).findViewById(R.id.lvl).performClick();
	}

	private static void type(Activity activity, int... keys) {
		for (int key : keys)
			activity.findViewById(key).performClick();
	}
}
