package com.dorlelia.bagon.activity.arm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.dorlelia.bagon.R;
import com.dorlelia.bagon.activity.HubWithNodes;
import com.dorlelia.bagon.activity.doorlock.DoorLockAccessCodeInputActivity;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.scene.SceneManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * Arm and disarm through the cloud stand-in, with the hub on its stand-in stick: the arm screen
 * finds the cloud's "Arm Away" and "Arm Stay" scenes, arms away once the access code is accepted,
 * switches to stay and disarms; each state comes back as the cloud's scene events.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = HubWithNodes.StickConnection.class)
public class ArmCloudJobTest {
	private HubWithNodes hub;

	@After
	public void stop() {
		if (hub != null)
			hub.stop();
	}

	@Test
	public void hubIsArmedAwayThenStayThenDisarmed() throws Exception {
		hub = new HubWithNodes("HUB-0012");
		SceneManager scenes = hub.hub.getSceneService();
		assertEquals("", hub.call(scenes::fetchScenes)); // as the hub list does when the hub is chosen

		ActivityController<ArmActivity> controller = Robolectric.buildActivity(ArmActivity.class).setup();
		ArmActivity arm = controller.get();
		assertTrue("the arm scenes were not found",
				HubWithNodes.waitFor(() -> arm.armAwayItem != null && arm.armStayItem != null, 10000));
		assertEquals(0, arm.armMode);

		// the first change asks for the access code (0000 until one is set)
		arm.findViewById(R.id.arm_arm).performClick();
		IntentForResult asked = shadowOf(arm).getNextStartedActivityForResult();
		assertEquals(DoorLockAccessCodeInputActivity.class.getName(), asked.intent.getComponent().getClassName());
		controller.pause();
		DoorLockAccessCodeInputActivity code = Robolectric.buildActivity(DoorLockAccessCodeInputActivity.class, asked.intent)
				.setup().get();
		HubWithNodes.waitFor(() -> false, 200);
		for (int i = 0; i < 4; i++)
			code.findViewById(R.id.key_0).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(code).getResultCode());
		shadowOf(arm).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(code).getResultIntent());
		controller.resume();
		assertTrue("the cloud did not arm away",
				HubWithNodes.waitFor(() -> arm.armAwayItem.isEnabled() && arm.armMode == 1, 10000));

		// further changes apply at once
		arm.findViewById(R.id.arm_stay).performClick();
		assertTrue("the cloud did not switch to stay", HubWithNodes.waitFor(
				() -> arm.armStayItem.isEnabled() && !arm.armAwayItem.isEnabled() && arm.armMode == 2, 10000));

		arm.findViewById(R.id.arm_disarm).performClick();
		assertTrue("the cloud did not disarm", HubWithNodes.waitFor(
				() -> !arm.armStayItem.isEnabled() && !arm.armAwayItem.isEnabled() && arm.armMode == 0, 10000));

		// what the cloud keeps: the scene list loaded afresh
		assertEquals("", hub.call(scenes::fetchScenes));
		int armScenes = 0;
		for (Object each : scenes.getScenes()) {
			Scene scene = (Scene) each;
			if (scene.getSerial().equals("Arm Away") || scene.getSerial().equals("Arm Stay")) {
				assertFalse(scene.isEnabled());
				armScenes++;
			}
		}
		assertEquals(2, armScenes);
	}
}
