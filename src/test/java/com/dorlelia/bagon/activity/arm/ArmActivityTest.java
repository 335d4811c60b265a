package com.dorlelia.bagon.activity.arm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dorlelia.bagon.R;
import com.dorlelia.bagon.activity.ScreenFixture;
import com.dorlelia.bagon.activity.doorlock.DoorLockAccessCodeInputActivity;
import com.dorlelia.bagon.scene.Scene;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowActivity;

/** Arming asks for the access code first; the chosen mode travels as the request code. */
@RunWith(RobolectricTestRunner.class)
public class ArmActivityTest {

	private ArmActivity armWithScenes() throws Exception {
		ScreenFixture.startWithHub("HUB-0010");
		ArmActivity activity = Robolectric.buildActivity(ArmActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		activity.armAwayItem = new Scene(new JSONObject("{\"id\":\"s1\",\"name\":\"Arm Away\"}"), null);
		activity.armStayItem = new Scene(new JSONObject("{\"id\":\"s2\",\"name\":\"Arm Stay\"}"), null);
		return activity;
	}

	@Test
	public void armAwayAsksForTheAccessCode() throws Exception {
		ArmActivity activity = armWithScenes();
		activity.findViewById(R.id.arm_arm).performClick();

		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(DoorLockAccessCodeInputActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(1, started.requestCode);
	}

	@Test
	public void cancelledAccessCodeLeavesTheModeUnchanged() throws Exception {
		ArmActivity activity = armWithScenes();
		activity.findViewById(R.id.arm_stay).performClick();
		activity.onActivityResult(2, Activity.RESULT_CANCELED, new Intent());

		assertEquals(0, activity.armMode);
	}
}
