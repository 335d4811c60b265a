package com.dorlelia.bagon.activity.ipcam;

import static com.dorlelia.bagon.activity.HubWithNodes.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;

import com.dorlelia.bagon.R;
import com.dorlelia.bagon.activity.HubWithNodes;
import com.dorlelia.bagon.api.DeviceType;
import com.dorlelia.bagon.ipcam.CameraProbeResult;
import com.dorlelia.haf.camera.FoscamStandIn;
import com.dorlelia.haf.zwave.StickConnectionShadow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * IP cameras through the cloud stand-in and a hub running on its stand-in stick: the search screen
 * has the hub find the stand-in camera, the add screen registers it, the camera list shows it, and
 * the delete screen removes it from the hub.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = StickConnectionShadow.class)
public class IpCamJobTest extends HubWithNodes.JobTest {
	private FoscamStandIn camera;

	@After
	public void stopCamera() {
		if (camera != null)
			camera.stop();
		for (String setting : new String[] { "haf.foscam.search.host", "haf.foscam.search.port", "haf.axis.search.host",
				"haf.axis.search.port" })
			System.clearProperty(setting);
	}

	@Test
	public void cameraIsFoundAddedListedAndDeleted() throws Exception {
		camera = new FoscamStandIn("00626E1A2B3C", "admin", "secret");
		System.setProperty("haf.foscam.search.host", "127.0.0.1");
		System.setProperty("haf.foscam.search.port", Integer.toString(camera.getSearchPort()));
		System.setProperty("haf.axis.search.host", "127.0.0.1");
		System.setProperty("haf.axis.search.port", "9");
		hub = new HubWithNodes("HUB-0011");
		Context app = RuntimeEnvironment.getApplication();

		// search: the hub finds the stand-in camera and the results screen opens with it
		IpCamSearchActivity search = Robolectric.buildActivity(IpCamSearchActivity.class).setup().get();
		Intent found = waitForIntent(search, 20000);
		assertEquals(IpCamSearchListActivity.class.getName(), found.getComponent().getClassName());
		Parcelable[] results = found.getParcelableArrayExtra("search_list");
		assertEquals(1, results.length);
		CameraProbeResult result = (CameraProbeResult) results[0];
		assertEquals("Foscam,FI8918W", result.getModel());

		// add: name, location and the camera's account, then the request screen registers it
		Intent adding = new Intent(app, IpSearchCamAddActivity.class).putExtra("result", result);
		IpSearchCamAddActivity add = Robolectric.buildActivity(IpSearchCamAddActivity.class, adding).setup().get();
		add.addressInput.setText("Porch");
		// the location field as a tap leaves it: focused (Robolectric's activity keeps its own record)
		add.portInput.requestFocus();
		shadowOf(add).setCurrentFocus(add.portInput);
		add.portInput.setText("Front door");
		add.usernameInput.setText("admin");
		add.passwordInput.setText("secret");
		shadowOf(Looper.getMainLooper()).idle();
		add.findViewById(R.id.titlebar_right_button).performClick();
		Intent request = waitForIntent(add, 1000);
		assertEquals(RequestIpSearchCamAddingActivity.class.getName(), request.getComponent().getClassName());
		RequestIpSearchCamAddingActivity registering = Robolectric.buildActivity(RequestIpSearchCamAddingActivity.class, request)
				.setup().get();
		assertTrue(waitFor(() -> shadowOf(registering).getResultCode() == Activity.RESULT_OK, 10000));

		// the camera list shows the new camera, also after its refresh asks the cloud again
		ActivityController<IpCamActivity> listScreen = Robolectric.buildActivity(IpCamActivity.class).setup();
		IpCamActivity list = listScreen.get();
		LinearLayout rows = (LinearLayout) list.findViewById(R.id.ipcam_list_container);
		assertTrue(waitFor(() -> rows.getChildCount() == 1, 10000));
		list.findViewById(R.id.ipcam_list_refresh).performClick();
		assertEquals(View.VISIBLE, list.getOverlayLayout().getVisibility());
		assertTrue(waitFor(() -> list.getOverlayLayout().getVisibility() == View.GONE, 10000));
		assertEquals(1, rows.getChildCount());

		// delete: the item's delete button opens the request screen, which closes once the hub has
		// removed the camera; back on the delete and list screens no camera is left
		listScreen.pause();
		ActivityController<IpCamDeleteActivity> deleteScreen = Robolectric.buildActivity(IpCamDeleteActivity.class).setup();
		LinearLayout items = (LinearLayout) deleteScreen.get().findViewById(R.id.item_container);
		assertEquals(1, items.getChildCount());
		items.getChildAt(0).findViewById(R.id.delete_button_layout).performClick();
		Intent deleting = waitForIntent(deleteScreen.get(), 1000);
		deleteScreen.pause();
		RequestIpCamDeleteActivity removing = Robolectric.buildActivity(RequestIpCamDeleteActivity.class, deleting).setup().get();
		assertTrue(waitFor(removing::isFinishing, 10000));
		assertTrue(hub.hub.getComponentsOfType(DeviceType.IPCAM).isEmpty());
		deleteScreen.resume();
		assertTrue(deleteScreen.get().isFinishing());
		listScreen.resume();
		assertEquals(0, rows.getChildCount());
		assertEquals(View.VISIBLE, list.findViewById(R.id.ipcam_list_empty_text).getVisibility());
	}

	private static Intent waitForIntent(Activity from, long millis) throws Exception {
		final Intent[] next = { null };
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, millis);
		assertNotNull(next[0]);
		return next[0];
	}
}
