package com.dorlelia.bagon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import android.os.Looper;

/** The start: the splash binds CloudService and, with no hub added yet, opens the hub list. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	@Test
	public void withNoHubTheSplashOpensTheHubList() throws InterruptedException {
		CloudServiceBinding.start();
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
		// The update check answers from its own thread, so the main looper is run until it has.
		Intent next = null;
		for (int second = 0; second < 20 && next == null; second++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			next = shadowOf(controller.get()).getNextStartedActivity();
			if (next == null) {
				Thread.sleep(200);
			}
		}
		assertNotNull("splash opened no screen", next);
		assertEquals(TopActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("prizmlist", next.getStringExtra("action"));
	}
}
