package com.dorlelia.bagon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.dorlelia.bagon.activity.FromTheStart;
import com.dorlelia.bagon.activity.HubWithNodes;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start: the splash checks for updates, binds CloudService and, with no hub added yet, opens the hub list. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	/** The update check and the app's hosts go to the cloud stand-in. */
	@Rule
	public final HubWithNodes.Cloud cloud = new HubWithNodes.Cloud(null, null);

	@Test
	public void withNoHubTheSplashOpensTheHubList() throws Exception {
		splash();
		Intent next = nextScreen();
		assertEquals(TopActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("prizmlist", next.getStringExtra("action"));
	}

	@Test
	public void aNewerReleaseIsOfferedAndCancelGoesOn() throws Exception {
		AlertDialog dialog = updateDialog("1.1.0", "0.0.0");
		assertEquals("New version (v1.1.0)", shadowOf(dialog).getTitle().toString());
		HubWithNodes.tap(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
		assertEquals("prizmlist", nextScreen().getStringExtra("action"));
	}

	@Test
	public void aReleaseAboveTheMinimumForcesTheUpdate() throws Exception {
		AlertDialog dialog = updateDialog("2.0.0", "2.0.0");
		assertEquals("a forced update offers no cancel", View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		HubWithNodes.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("market://details?id=com.dorlelia.bagon", nextScreen().getDataString());
	}

	/** The app's release published at that version and minimum, then the splash: its update dialog. */
	private AlertDialog updateDialog(String version, String minimum) throws Exception {
		cloud.standIn.publishRelease("android_remote", version, minimum, "");
		splash();
		// the update check answers from its own thread
		assertTrue("no update dialog", FromTheStart.waitClock(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void splash() {
		HubWithNodes.bindCloudService();
		FromTheStart.splash();
	}

	/** The screen the splash goes on to. */
	private static Intent nextScreen() throws Exception {
		final Intent[] next = { null };
		FromTheStart.waitClock(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 20000);
		assertNotNull("the splash opened no screen", next[0]);
		return next[0];
	}

	@Test
	public void aShortFileNameAmongTheAppsFilesDoesNotStopTheStart() throws Exception {
		new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "log").createNewFile();
		splash();
		assertEquals("prizmlist", nextScreen().getStringExtra("action"));
	}
}
