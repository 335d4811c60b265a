package com.dorlelia.bagon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.dorlelia.cloud.CloudStandIn;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import android.os.Looper;

/** The start: the splash checks for updates, binds CloudService and, with no hub added yet, opens the hub list. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	private CloudStandIn cloud;

	/** The update check and the app's hosts go to the cloud stand-in. */
	@Before
	public void pointHosts() throws Exception {
		cloud = CloudStandIn.start();
		cloud.pointProperties();
	}

	@After
	public void stopCloud() {
		cloud.stop();
	}

	@Test
	public void withNoHubTheSplashOpensTheHubList() throws InterruptedException {
		CloudServiceBinding.start();
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
		Intent next = nextScreen(controller);
		assertNotNull("splash opened no screen", next);
		assertEquals(TopActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("prizmlist", next.getStringExtra("action"));
	}

	@Test
	public void aNewerReleaseIsOfferedAndCancelGoesOn() throws Exception {
		cloud.publishRelease("android_remote", "1.1.0", "0.0.0", "");
		CloudServiceBinding.start();
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
		AlertDialog dialog = waitForDialog();
		assertEquals("New version (v1.1.0)", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Intent next = nextScreen(controller);
		assertNotNull("splash did not go on after cancel", next);
		assertEquals("prizmlist", next.getStringExtra("action"));
	}

	@Test
	public void aReleaseAboveTheMinimumForcesTheUpdate() throws Exception {
		cloud.publishRelease("android_remote", "2.0.0", "2.0.0", "");
		CloudServiceBinding.start();
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
		AlertDialog dialog = waitForDialog();
		assertEquals("a forced update offers no cancel", View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent market = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals("market://details?id=com.dorlelia.bagon", market.getDataString());
	}

	/** The update check answers from its own thread, so the main looper is run until it has. */
	private static AlertDialog waitForDialog() throws InterruptedException {
		for (int second = 0; second < 10 && ShadowAlertDialog.getLatestAlertDialog() == null; second++) {
			Thread.sleep(200);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("no update dialog", dialog);
		return dialog;
	}

	private static Intent nextScreen(ActivityController<SplashActivity> controller) throws InterruptedException {
		Intent next = null;
		for (int second = 0; second < 20 && next == null; second++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			next = shadowOf(controller.get()).getNextStartedActivity();
			if (next == null) {
				Thread.sleep(200);
			}
		}
		return next;
	}
}
