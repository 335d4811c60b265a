package com.dorlelia.bagon.activity.doorlock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorlelia.bagon.activity.ScreenFixture;
import com.dorlelia.bagon.device2.DoorLock;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Locking from the list first asks for the access code, naming the lock and the request. */
@RunWith(RobolectricTestRunner.class)
public class DoorLockActivityTest {

	@Test
	public void lockRequestGoesThroughTheAccessCode() throws Exception {
		ScreenFixture.startWithHub("HUB-0010");
		DoorLockActivity activity = Robolectric.buildActivity(DoorLockActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		DoorLock lock = new DoorLock(new JSONObject("{\"id\":\"lock1\",\"name\":\"Front door\"}"));

		activity.onItemAction(null, lock, "112");

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(DoorLockAccessCodeInputActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("lock1", started.getStringExtra("component_id"));
		assertEquals("112", started.getStringExtra("request"));
	}
}
