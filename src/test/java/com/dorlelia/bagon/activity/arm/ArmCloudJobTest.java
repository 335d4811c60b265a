package com.dorlelia.bagon.activity.arm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dorlelia.bagon.R;
import com.dorlelia.bagon.activity.HubWithNodes;
import com.dorlelia.bagon.activity.doorlock.DoorLockAccessCodeInputActivity;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.scene.SceneManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * Arm and disarm from home's security tile, through the cloud stand-in with the hub on its
 * stand-in stick: the first change asks for the access code (left once without it, nothing
 * changes), arms away, then stay and disarm apply at once; each state is the cloud's arm scene's,
 * and the security log, opened from the screen's log row, lists the changes, those made while armed
 * with the armed badge.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HubWithNodes.StickConnection.class, qualifiers = "w360dp-h760dp")
public class ArmCloudJobTest extends HubWithNodes.JobTest {
	@Test
	public void hubIsArmedAwayThenStayThenDisarmed() throws Exception {
		hub = new HubWithNodes("HUB-0012");
		ActivityController<ArmActivity> controller = hub.openFromHome(R.id.security_tile);
		ArmActivity arm = controller.get();
		assertTrue("the arm scenes were not found",
				HubWithNodes.waitFor(() -> arm.armAwayItem != null && arm.armStayItem != null, 10000));
		assertEquals(0, arm.armMode);

		// the access code screen left with back: nothing changes
		HubWithNodes.tap(arm.findViewById(R.id.arm_arm));
		IntentForResult asked = shadowOf(arm).getNextStartedActivityForResult();
		assertEquals(DoorLockAccessCodeInputActivity.class.getName(), asked.intent.getComponent().getClassName());
		enterCode(controller, asked, false);
		assertFalse(HubWithNodes.waitFor(() -> arm.armAwayItem.isEnabled(), 1000));
		assertEquals(0, arm.armMode);

		// the code given (0000 until one is set): armed away
		HubWithNodes.tap(arm.findViewById(R.id.arm_arm));
		enterCode(controller, shadowOf(arm).getNextStartedActivityForResult(), true);
		assertTrue("the cloud did not arm away",
				HubWithNodes.waitFor(() -> arm.armAwayItem.isEnabled() && arm.armMode == 1, 10000));

		// further changes apply at once
		HubWithNodes.tap(arm.findViewById(R.id.arm_stay));
		assertTrue("the cloud did not switch to stay", HubWithNodes.waitFor(
				() -> arm.armStayItem.isEnabled() && !arm.armAwayItem.isEnabled() && arm.armMode == 2, 10000));
		HubWithNodes.tap(arm.findViewById(R.id.arm_disarm));
		HubWithNodes.tap(arm.findViewById(R.id.popup));
		Intent log = shadowOf(arm).getNextStartedActivity();
		assertTrue("the cloud did not disarm", HubWithNodes.waitFor(
				() -> !arm.armStayItem.isEnabled() && !arm.armAwayItem.isEnabled() && arm.armMode == 0, 10000));

		// what the cloud keeps: the scene list loaded afresh
		SceneManager scenes = hub.hub.getSceneService();
		assertEquals("", hub.call(scenes::fetchScenes));
		for (Object each : scenes.getScenes())
			if (((Scene) each).getSerial().startsWith("Arm "))
				assertFalse(((Scene) each).isEnabled());

		assertEquals(SecurityLogActivity.class.getName(), log.getComponent().getClassName());
		Activity logScreen = Robolectric.buildActivity(SecurityLogActivity.class, log).setup().get();
		assertTrue("the log lists no arm changes", HubWithNodes.waitFor(
				() -> HubWithNodes.find(logScreen.getWindow().getDecorView(), ArmStateItemView.class, "deactivated") != null, 10000));
		// newest first: what happened while armed carries the armed badge, the disarming does not
		assertEquals(View.GONE, HubWithNodes.find(logScreen.getWindow().getDecorView(), ArmStateItemView.class, "deactivated")
				.findViewById(R.id.badge_image).getVisibility());
		assertEquals(View.VISIBLE, HubWithNodes.find(logScreen.getWindow().getDecorView(), ArmStateItemView.class, "activated")
				.findViewById(R.id.badge_image).getVisibility());
	}

	/** The access code screen, opened for the arm screen's request: 0000 typed, or left with back. */
	private static void enterCode(ActivityController<ArmActivity> controller, IntentForResult asked, boolean type) throws Exception {
		controller.pause();
		ActivityController<DoorLockAccessCodeInputActivity> screen = Robolectric.buildActivity(DoorLockAccessCodeInputActivity.class, asked.intent).setup();
		HubWithNodes.waitFor(() -> false, 200);
		if (type)
			for (int i = 0; i < 4; i++)
				HubWithNodes.tap(screen.get().findViewById(R.id.key_0));
		else
			screen.get().onBackPressed();
		shadowOf(controller.get()).receiveResult(asked.intent, shadowOf(screen.get()).getResultCode(), shadowOf(screen.get()).getResultIntent());
		controller.resume();
	}
}
