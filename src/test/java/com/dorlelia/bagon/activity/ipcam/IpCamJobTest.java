package com.dorlelia.bagon.activity.ipcam;

import static com.dorlelia.bagon.activity.HubWithNodes.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.HomeActivity;
import com.dorlelia.bagon.R;
import com.dorlelia.bagon.TopActivity;
import com.dorlelia.bagon.activity.HubWithNodes;
import com.dorlelia.bagon.activity.Screens;
import com.dorlelia.bagon.api.DeviceType;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.haf.camera.FoscamStandIn;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * IP cameras from home's camera tile, through the cloud stand-in, the hub on its stand-in stick
 * and a stand-in camera: the hub finds the camera, it is added, listed and its stream opened,
 * panned and tilted (the hub moves the camera), renamed and deleted; the manual add screen labels
 * its fields.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = HubWithNodes.StickConnection.class)
public class IpCamJobTest extends HubWithNodes.JobTest {
	private final Screens screens = new Screens();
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
	public void cameraIsFoundAddedShownMovedEditedAndDeleted() throws Exception {
		camera = new FoscamStandIn("00626E1A2B3C", "admin", "secret");
		System.setProperty("haf.foscam.search.host", "127.0.0.1");
		System.setProperty("haf.foscam.search.port", Integer.toString(camera.getSearchPort()));
		System.setProperty("haf.axis.search.host", "127.0.0.1");
		System.setProperty("haf.axis.search.port", "9");
		hub = new HubWithNodes("HUB-0011");
		Application app = RuntimeEnvironment.getApplication();
		screens.start(TopActivity.class, new Intent(app, TopActivity.class).putExtra("action", "home").putExtra("serial", "HUB-0011"));
		HomeActivity home = screens.open(HomeActivity.class, 10000);
		Screens.touch(home.findViewById(R.id.cam_tile));
		IpCamActivity list = screens.open(IpCamActivity.class, 1000);

		// search: the hub finds the stand-in camera; its row is picked
		Screens.touch(list.findViewById(R.id.titlebar_right_button));
		list.findViewById(R.id.titlebar_more_item2).performClick();
		screens.open(IpCamSearchActivity.class, 1000);
		IpCamSearchListActivity found = screens.open(IpCamSearchListActivity.class, 20000);
		java.util.List<CameraProbeItemView> rows = Screens.all(Screens.root(found), CameraProbeItemView.class);
		assertEquals(1, rows.size());
		Screens.touch(rows.get(0));
		Screens.touch(found.findViewById(R.id.titlebar_right_button));
		IpSearchCamAddActivity add = screens.open(IpSearchCamAddActivity.class, 1000);
		assertTrue(add.findViewById(R.id.address_label).isShown());
		assertEquals(add.getString(R.string.camera_name), ((TextView) add.findViewById(R.id.address_label)).getText().toString());
		add.addressInput.setText("Porch");
		// the location field as a tap leaves it: focused (Robolectric's activity keeps its own record)
		Screens.touch(add.portInput);
		shadowOf(add).setCurrentFocus(add.portInput);
		add.portInput.setText("Front door");
		add.usernameInput.setText("admin");
		add.passwordInput.setText("secret");
		Screens.touch(add.findViewById(R.id.titlebar_right_button));
		RequestIpSearchCamAddingActivity registering = screens.open(RequestIpSearchCamAddingActivity.class, 1000);
		assertTrue(waitFor(() -> registering.findViewById(R.id.done_button).isShown(), 10000));
		registering.findViewById(R.id.done_button).performClick();
		Activity search = screens.back();
		search.findViewById(R.id.titlebar_left_button).performClick();
		assertTrue(search.isFinishing());
		assertTrue(screens.back() == list);

		// the list shows the new camera; its row opens it live
		LinearLayout cameras = (LinearLayout) list.findViewById(R.id.ipcam_list_container);
		assertTrue(waitFor(() -> cameras.getChildCount() == 1, 10000));
		cameras.getChildAt(0).performClick();
		IpCamDetailActivity live = screens.open(IpCamDetailActivity.class, 1000);
		assertTrue(waitFor(live.ipCamView::isStreaming, 10000));
		// the camera's picture reaches the view: its frames are decoded and drawn
		assertTrue(waitFor(() -> live.ipCamView.getTickCount() > 0, 10000));

		// a swipe to the left pans, one downwards (once the direction shown has gone) tilts: the hub moves the camera
		Screens.swipe(live.ipCamView, 400, 300, 100, 300);
		assertTrue(waitFor(() -> camera.getPan() == 1, 10000));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		Screens.swipe(live.ipCamView, 300, 100, 300, 400);
		assertTrue(waitFor(() -> camera.getTilt() == 1, 10000));

		// edit: its name, from the live screen's edit button
		Screens.touch(live.findViewById(R.id.titlebar_right_button));
		IpSearchCamEditActivity edit = screens.open(IpSearchCamEditActivity.class, 1000);
		assertEquals(edit.getString(R.string.camera_name), ((TextView) edit.findViewById(R.id.name_label)).getText().toString());
		edit.nameEdit.setText("Back door");
		Screens.touch(edit.findViewById(R.id.titlebar_right_button));
		RequestIpSearchCamEditActivity saving = screens.open(RequestIpSearchCamEditActivity.class, 1000);
		assertTrue(waitFor(() -> saving.retryButton.isShown(), 10000));
		assertTrue(edit.isFinishing());
		saving.retryButton.performClick();
		assertTrue(screens.back() == live);
		String label = live.cameraComponent.getLabel();
		assertEquals("Back door", ((Component) hub.hub.getComponent(label)).getSerial());

		// delete: back on the list, its menu's delete, the row's delete
		live.findViewById(R.id.titlebar_left_button).performClick();
		assertTrue(screens.back() == list);
		Screens.touch(list.findViewById(R.id.titlebar_right_button));
		list.findViewById(R.id.titlebar_more_item3).performClick();
		IpCamDeleteActivity delete = screens.open(IpCamDeleteActivity.class, 1000);
		LinearLayout items = (LinearLayout) delete.findViewById(R.id.item_container);
		assertEquals(1, items.getChildCount());
		items.getChildAt(0).findViewById(R.id.delete_button_layout).performClick();
		RequestIpCamDeleteActivity removing = screens.open(RequestIpCamDeleteActivity.class, 1000);
		assertTrue(waitFor(removing::isFinishing, 10000));
		screens.back();
		assertTrue(hub.hub.getComponentsOfType(DeviceType.IPCAM).isEmpty());
		assertTrue(delete.isFinishing());
		screens.back();
		assertEquals(0, cameras.getChildCount());
		assertTrue(list.findViewById(R.id.ipcam_list_empty_text).isShown());

		// the manual add screen, from the list's menu, labels its fields
		Screens.touch(list.findViewById(R.id.titlebar_right_button));
		list.findViewById(R.id.titlebar_more_item1).performClick();
		IpCamAddActivity manual = screens.open(IpCamAddActivity.class, 1000);
		assertNotNull(Screens.text(Screens.root(manual), manual.getString(R.string.camera_ip)));
		assertNotNull(Screens.text(Screens.root(manual), manual.getString(R.string.camera_port)));
	}
}
