package com.dorlelia.bagon.activity.arm;

import static com.dorlelia.bagon.activity.HubWithNodes.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlelia.bagon.R;
import com.dorlelia.bagon.activity.FromTheStart;
import com.dorlelia.bagon.activity.HubWithNodes;
import com.dorlelia.bagon.activity.ipcam.IpCamActivity;
import com.dorlelia.bagon.activity.ipcam.IpCamJobTest;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A camera added from home's camera tile is set up to upload by FTP on motion; a short motion's
 * images are too few and dropped, a longer one's after it end as a camera log entry that the
 * security log, from home's security tile, lists with the camera's image; its row opens the
 * detail, which says that seeing the archive takes a point the hub has not got.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HubWithNodes.StickConnection.class)
public class CameraLogJobTest extends HubWithNodes.JobTest {
	@Test
	public void motionAfterAShortOneIsListedWithItsImage() throws Exception {
		startCamera();
		hub = new HubWithNodes("HUB-0013");
		// the found camera added from home's camera tile (camera log on by default); back home
		Activity home = FromTheStart.home(hub);
		HubWithNodes.tap(home.findViewById(R.id.cam_tile));
		IpCamActivity cameras = FromTheStart.open(IpCamActivity.class);
		IpCamJobTest.addFoundCamera(cameras);
		HubWithNodes.tap(cameras.findViewById(R.id.titlebar_left_button));
		assertTrue(FromTheStart.back() == home);

		// the hub's first poll finds the camera and sets up its FTP upload and motion alarm
		assertTrue(FromTheStart.waitClock(() -> camera.getRequests().stream().anyMatch(r -> r.startsWith("set_alarm.cgi?")
				&& r.contains("motion_armed=1")), 10000));

		// four seconds of motion: an image a second to the hub, too few for a log; it drops them 5 s on
		camera.motion(4);
		uploads(4);
		assertEquals(4, heldImages());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(waitFor(() -> heldImages() == 0, 5000));

		// twelve seconds of motion: the tenth image makes the log
		camera.motion(12);
		uploads(16);

		// the security log, opened from the arm screen's log row (again, until the hub has stored the log)
		HubWithNodes.tap(home.findViewById(R.id.security_tile));
		ArmActivity arm = FromTheStart.open(ArmActivity.class);
		SecurityLogActivity log = null;
		for (int i = 0; i < 15 && (log == null || cameraRows(log).isEmpty()); i++) {
			if (log != null)
				FromTheStart.back();
			HubWithNodes.tap(arm.findViewById(R.id.popup));
			SecurityLogActivity shown = log = FromTheStart.open(SecurityLogActivity.class);
			waitFor(() -> !cameraRows(shown).isEmpty(), 2000);
		}
		List<SecurityLogThumbView> rows = cameraRows(log);
		assertEquals("not one camera log, of the second motion", 1, rows.size());
		SecurityLogThumbView row = rows.get(0);
		assertEquals("Porch", ((TextView) row.findViewById(R.id.device_name_text)).getText().toString());
		assertEquals("Front door", ((TextView) row.findViewById(R.id.status_text)).getText().toString());
		ImageView thumb = (ImageView) row.findViewById(R.id.thumbnail_image);
		assertTrue(waitFor(() -> thumb.getDrawable() instanceof BitmapDrawable, 10000));
		// the camera's 64-pixel-wide image, which the log decodes at half size
		assertEquals(32, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth());

		// the row opens the log's detail, whose archive takes a point: the cloud grants none (no
		// purchase is ever verified), so the screen says so and its button leads back to the list
		HubWithNodes.tap(row);
		PopupConsumePointActivity popup = FromTheStart.open(PopupConsumePointActivity.class);
		TextView message = (TextView) popup.findViewById(R.id.popup_message);
		assertTrue(waitFor(() -> message.getText().toString().equals("No point to see the log."), 10000));
		HubWithNodes.tap(popup.findViewById(R.id.popup_confirm_button));
		assertTrue(popup.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(popup).getResultCode());
		assertTrue(FromTheStart.back() == log);
		assertEquals(View.GONE, log.overlayLayout.getVisibility());
		assertNull("the camera log opened without a point", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** The camera's images up to that count, each let through by a second of the clock: one a second, as the camera takes them. */
	private void uploads(int count) throws Exception {
		for (int n = camera.getUploads() + 1; n <= count; n++) {
			int uploaded = n;
			assertTrue(waitFor(() -> camera.getUploads() == uploaded, 10000));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
	}

	/** The images the hub holds in its camera log folders, neither dropped nor sent yet. */
	private static int heldImages() {
		int held = 0;
		for (File folder : RuntimeEnvironment.getApplication().getFilesDir().listFiles((dir, name) -> name.startsWith("camlog_")))
			held += folder.list((dir, name) -> name.endsWith(".jpg")).length;
		return held;
	}

	private static List<SecurityLogThumbView> cameraRows(SecurityLogActivity log) {
		return HubWithNodes.all(log.logContainer, SecurityLogThumbView.class);
	}
}
