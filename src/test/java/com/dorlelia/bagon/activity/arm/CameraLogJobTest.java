package com.dorlelia.bagon.activity.arm;

import static com.dorlelia.bagon.activity.HubWithNodes.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlelia.bagon.R;
import com.dorlelia.bagon.activity.HubWithNodes;
import com.dorlelia.bagon.activity.ipcam.RequestIpSearchCamAddingActivity;
import com.dorlelia.bagon.ipcam.CameraProbeResult;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A camera added to the hub is set up to upload by FTP on motion; motion in front of it ends as a
 * camera log entry that the security log lists with the camera's image; its row opens the detail,
 * which says that seeing the archive takes a point the hub has not got.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HubWithNodes.StickConnection.class)
public class CameraLogJobTest extends HubWithNodes.JobTest {
	@Test
	public void motionUploadIsListedWithItsImage() throws Exception {
		startCamera();
		hub = new HubWithNodes("HUB-0013");

		// added as the add screen hands the found camera on (camera log on by default)
		CameraProbeResult found = new CameraProbeResult(new JSONObject().put("id", camera.getId()).put("ip", "127.0.0.1")
				.put("port", camera.getHttpPort()).put("model", "Foscam,FI8918W").put("new", true));
		Intent adding = new Intent(RuntimeEnvironment.getApplication(), RequestIpSearchCamAddingActivity.class)
				.putExtra("name", "Porch").putExtra("location", "Front door").putExtra("userid", "admin")
				.putExtra("password", "secret").putExtra("result", found);
		RequestIpSearchCamAddingActivity registering = Robolectric.buildActivity(RequestIpSearchCamAddingActivity.class, adding)
				.setup().get();
		assertTrue(waitFor(() -> shadowOf(registering).getResultCode() == Activity.RESULT_OK, 10000));

		// the hub's first poll finds the camera and sets up its FTP upload and motion alarm
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertTrue(waitFor(() -> camera.getRequests().stream().anyMatch(r -> r.startsWith("set_alarm.cgi?")
				&& r.contains("motion_armed=1")), 10000));

		// ten seconds of motion: an image a second to the hub, which stores them as a camera log
		camera.motion(10);
		assertTrue(waitFor(() -> camera.getUploads() == 10, 20000));

		// the security log, opened from the arm screen (again, until the hub has stored the log)
		ArmActivity arm = Robolectric.buildActivity(ArmActivity.class).setup().get();
		SecurityLogThumbView row = null;
		SecurityLogActivity log = null;
		for (int i = 0; i < 10 && row == null; i++) {
			HubWithNodes.tap(arm.findViewById(R.id.popup));
			Intent opened = shadowOf(arm).getNextStartedActivity();
			assertNotNull("the arm screen's log row opened nothing", opened);
			SecurityLogActivity shown = Robolectric.buildActivity(SecurityLogActivity.class, opened).setup().get();
			waitFor(() -> cameraRow(shown) != null, 2000);
			row = cameraRow(shown);
			log = shown;
		}
		assertNotNull(row);
		assertEquals("Porch", ((TextView) row.findViewById(R.id.device_name_text)).getText().toString());
		assertEquals("Front door", ((TextView) row.findViewById(R.id.status_text)).getText().toString());
		ImageView thumb = (ImageView) row.findViewById(R.id.thumbnail_image);
		assertTrue(waitFor(() -> thumb.getDrawable() instanceof BitmapDrawable, 10000));
		// the camera's 64-pixel-wide image, which the log decodes at half size
		assertEquals(32, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth());

		// the row opens the log's detail, whose archive takes a point: the cloud grants none (no
		// purchase is ever verified), so the screen says so and its button leads back to the list
		HubWithNodes.tap(row);
		Intent asked = shadowOf(log).getNextStartedActivity();
		assertEquals(PopupConsumePointActivity.class.getName(), asked.getComponent().getClassName());
		PopupConsumePointActivity popup = Robolectric.buildActivity(PopupConsumePointActivity.class, asked).setup().get();
		TextView message = (TextView) popup.findViewById(R.id.popup_message);
		assertTrue(waitFor(() -> message.getText().toString().equals("No point to see the log."), 10000));
		HubWithNodes.tap(popup.findViewById(R.id.popup_confirm_button));
		assertTrue(popup.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(popup).getResultCode());
		shadowOf(log).receiveResult(asked, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
		assertEquals(View.GONE, log.overlayLayout12.getVisibility());
		assertNull("the camera log opened without a point", shadowOf(log).getNextStartedActivity());
	}

	private static SecurityLogThumbView cameraRow(SecurityLogActivity log) {
		for (int i = 0; i < log.logContainer.getChildCount(); i++)
			if (log.logContainer.getChildAt(i) instanceof SecurityLogThumbView)
				return (SecurityLogThumbView) log.logContainer.getChildAt(i);
		return null;
	}
}
