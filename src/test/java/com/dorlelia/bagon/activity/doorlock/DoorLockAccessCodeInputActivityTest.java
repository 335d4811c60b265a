package com.dorlelia.bagon.activity.doorlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dorlelia.bagon.R;
import com.dorlelia.bagon.activity.ScreenFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.RuntimeEnvironment;

/** The access code guards locking: the hub's code (0000 until one is set) lets the request through. */
@RunWith(RobolectricTestRunner.class)
public class DoorLockAccessCodeInputActivityTest {

	private DoorLockAccessCodeInputActivity open() {
		ScreenFixture.startWithHub("HUB-0010");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoorLockAccessCodeInputActivity.class);
		intent.putExtra("component_id", "lock1");
		intent.putExtra("request", "112");
		DoorLockAccessCodeInputActivity activity = Robolectric.buildActivity(DoorLockAccessCodeInputActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	private static void type(Activity activity, int... keys) {
		for (int key : keys) {
			activity.findViewById(key).performClick();
		}
	}

	@Test
	public void defaultCodeHandsTheLockRequestBack() {
		DoorLockAccessCodeInputActivity activity = open();
		type(activity, R.id.key_0, R.id.key_0, R.id.key_0, R.id.key_0);

		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("lock1", shadowOf(activity).getResultIntent().getStringExtra("component_id"));
		assertEquals("112", shadowOf(activity).getResultIntent().getStringExtra("request"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void wrongCodeShowsTheMessageAndKeepsTheScreen() {
		DoorLockAccessCodeInputActivity activity = open();
		type(activity, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4);

		assertEquals(View.VISIBLE, activity.findViewById(R.id.access_code_message).getVisibility());
		assertEquals(false, activity.isFinishing());
	}
}
