package com.dorlelia.bagon.activity.ipcam;

import static com.dorlelia.bagon.activity.HubWithNodes.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.R;
import com.dorlelia.bagon.activity.FromTheStart;
import com.dorlelia.bagon.activity.HubWithNodes;
import com.dorlelia.bagon.api.DeviceType;
import com.dorlelia.bagon.api.TargetClass;
import com.dorlelia.bagon.customview.CameraListItemView;
import com.dorlelia.bagon.device2.CameraComponent;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.tile.CamTile;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * IP cameras from home's camera tile, through the cloud stand-in, the hub on its stand-in stick
 * and a stand-in camera: the hub finds the camera, it is added and listed (a second search finds it
 * registered already, which a popup says), its stream opened,
 * panned and tilted (the hub moves the camera), renamed and deleted; the manual add screen labels
 * its fields.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HubWithNodes.StickConnection.class)
public class IpCamJobTest extends HubWithNodes.JobTest {
	@Test
	public void cameraIsFoundAddedShownMovedEditedAndDeleted() throws Exception {
		startCamera();
		hub = new HubWithNodes("HUB-0011");
		Activity home = FromTheStart.home(hub);
		HubWithNodes.tap(home.findViewById(R.id.cam_tile));
		IpCamActivity list = FromTheStart.open(IpCamActivity.class);

		addFoundCamera(list);

		// the list shows the new camera; a tap on its row opens it live
		assertTrue(waitFor(() -> HubWithNodes.all(FromTheStart.root(list), CameraListItemView.class).size() == 1, 10000));
		// its row reads the camera's type and name, then its place
		View row = HubWithNodes.all(FromTheStart.root(list), CameraListItemView.class).get(0);
		assertTrue(((TextView) row.findViewById(R.id.cameraName)).getText().toString().endsWith(". Porch"));
		assertEquals("Front door", ((TextView) row.findViewById(R.id.cameraLocation)).getText().toString());
		// a second search finds only the camera added: a popup says so; back on the list
		HubWithNodes.tap(list.findViewById(R.id.titlebar_right_button));
		HubWithNodes.tap(list.findViewById(R.id.titlebar_more_item2));
		FromTheStart.open(IpCamSearchActivity.class);
		FromTheStart.open(IpCamSearchListActivity.class);
		IpCamPopupMsgActivity popup = FromTheStart.open(IpCamPopupMsgActivity.class);
		for (int[] line : new int[][] { { R.id.ipcam_popup_title, R.string.ipcam_popup_title }, { R.id.ipcam_popup_message, R.string.ipcam_popup_message } }) {
			TextView text = (TextView) popup.findViewById(line[0]);
			assertTrue(text.isShown() && HubWithNodes.whole(text));
			assertEquals(popup.getString(line[1]), text.getText().toString());
		}
		HubWithNodes.tap(FromTheStart.back().findViewById(R.id.titlebar_left_button)); // the search's list
		HubWithNodes.tap(FromTheStart.back().findViewById(R.id.titlebar_left_button)); // the search
		assertTrue(FromTheStart.back() == list);
		HubWithNodes.tap(HubWithNodes.all(FromTheStart.root(list), CameraListItemView.class).get(0));
		IpCamDetailActivity live = FromTheStart.open(IpCamDetailActivity.class);
		assertTrue(waitFor(live.ipCamView::isStreaming, 10000));
		// the camera's picture reaches the view: its frames are decoded and drawn
		assertTrue(waitFor(() -> live.ipCamView.getTickCount() > 0, 10000));

		// a swipe to the left pans, one downwards (once the direction shown has gone) tilts: the hub moves the camera
		HubWithNodes.swipe(live.ipCamView, 400, 300, 100, 300);
		assertTrue(waitFor(() -> camera.getPan() == 1, 10000));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		HubWithNodes.swipe(live.ipCamView, 300, 100, 300, 400);
		assertTrue(waitFor(() -> camera.getTilt() == 1, 10000));

		// edit: its name, from the live screen's edit button
		HubWithNodes.tap(live.findViewById(R.id.titlebar_right_button));
		IpSearchCamEditActivity edit = FromTheStart.open(IpSearchCamEditActivity.class);
		assertEquals(edit.getString(R.string.camera_name), ((TextView) edit.findViewById(R.id.name_label)).getText().toString());
		edit.nameEdit.setText("Back door");
		HubWithNodes.tap(edit.findViewById(R.id.titlebar_right_button));
		RequestIpSearchCamEditActivity saving = FromTheStart.open(RequestIpSearchCamEditActivity.class);
		assertTrue(waitFor(() -> saving.retryButton.isShown(), 10000));
		assertTrue(edit.isFinishing());
		HubWithNodes.tap(saving.retryButton);
		assertTrue(FromTheStart.back() == live);
		String label = live.cameraComponent.getLabel();
		assertEquals("Back door", ((Component) hub.hub.getComponent(label)).getSerial());

		// delete: back on the list, its menu's delete, the row's delete
		HubWithNodes.tap(live.findViewById(R.id.titlebar_left_button));
		assertTrue(FromTheStart.back() == list);
		HubWithNodes.tap(list.findViewById(R.id.titlebar_right_button));
		HubWithNodes.tap(list.findViewById(R.id.titlebar_more_item3));
		IpCamDeleteActivity delete = FromTheStart.open(IpCamDeleteActivity.class);
		LinearLayout items = (LinearLayout) delete.findViewById(R.id.item_container);
		assertEquals(1, items.getChildCount());
		assertTrue(((TextView) items.getChildAt(0).findViewById(R.id.name_text)).getText().toString().endsWith(". Back door"));
		assertEquals("Front door", ((TextView) items.getChildAt(0).findViewById(R.id.location_text)).getText().toString());
		HubWithNodes.tap(items.getChildAt(0).findViewById(R.id.delete_button_layout));
		RequestIpCamDeleteActivity removing = FromTheStart.open(RequestIpCamDeleteActivity.class);
		assertTrue(waitFor(removing::isFinishing, 10000));
		FromTheStart.back();
		assertTrue(hub.hub.getComponentsOfType(DeviceType.IPCAM).isEmpty());
		assertTrue(delete.isFinishing());
		FromTheStart.back();
		assertTrue(HubWithNodes.all(FromTheStart.root(list), CameraListItemView.class).isEmpty());
		assertTrue(list.findViewById(R.id.ipcam_list_empty_text).isShown());

		// the manual add screen, from the list's menu, labels its fields; maker and model picked from
		// its suggestions, the fields filled in, its Add adds the camera
		HubWithNodes.tap(list.findViewById(R.id.titlebar_right_button));
		HubWithNodes.tap(list.findViewById(R.id.titlebar_more_item1));
		IpCamAddActivity manual = FromTheStart.open(IpCamAddActivity.class);
		assertNotNull(HubWithNodes.find(FromTheStart.root(manual), TextView.class, manual.getString(R.string.camera_ip)));
		assertNotNull(HubWithNodes.find(FromTheStart.root(manual), TextView.class, manual.getString(R.string.camera_port)));
		manual.nameField.setText("Garage");
		// the fields with suggestions as a tap leaves them: focused (Robolectric's activity keeps its own record)
		HubWithNodes.tap(manual.locationField);
		shadowOf(manual).setCurrentFocus(manual.locationField);
		manual.locationField.setText("Yard");
		HubWithNodes.tap(manual.manufacturerField);
		shadowOf(manual).setCurrentFocus(manual.manufacturerField);
		HubWithNodes.tap(HubWithNodes.find(manual.suggestionList, TextView.class, "Foscam"));
		HubWithNodes.tap(manual.modelField);
		shadowOf(manual).setCurrentFocus(manual.modelField);
		HubWithNodes.tap(HubWithNodes.find(manual.suggestionList, TextView.class, "FI8918W"));
		manual.userIdField.setText("admin");
		manual.passwordField.setText("secret");
		manual.ipAddrField.setText("localhost");
		manual.portField.setText(Integer.toString(camera.getHttpPort()));
		HubWithNodes.tap(manual.addButton);
		FromTheStart.open(RequestIpCamAddingActivity.class);
		assertTrue(waitFor(() -> hub.hub.getComponentsOfType(DeviceType.IPCAM).size() == 1, 10000));
	}

	/**
	 * Home's camera tile, back from adding a camera with a long name, the camera then off: the tile
	 * draws, and each draw shows the name cut to fit the same way.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theCameraTileCutsALongNameTheSameAtEachDraw() throws Exception {
		startCamera();
		hub = new HubWithNodes("HUB-0012");
		Activity home = FromTheStart.home(hub);
		HubWithNodes.tap(home.findViewById(R.id.cam_tile));
		IpCamActivity list = FromTheStart.open(IpCamActivity.class);
		addFoundCamera(list);
		CameraComponent added = hub.component(CameraComponent.class);
		assertEquals("", hub.call(task -> added.updateInfo("Porch over the garden by the back door of the house", "Front door", TargetClass.IP_CAMERA, task)));
		// the camera is off: home's tile gets no picture from it
		camera.stop();
		HubWithNodes.tap(list.findViewById(R.id.titlebar_left_button));
		assertTrue(FromTheStart.back() == home);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		CamTile tile = (CamTile) home.findViewById(R.id.cam_tile);
		Bitmap[] drawn = new Bitmap[2];
		for (int i = 0; i < 2; i++)
			tile.draw(new Canvas(drawn[i] = Bitmap.createBitmap(tile.getWidth(), tile.getHeight(), Bitmap.Config.ARGB_8888)));
		assertTrue(drawn[0].sameAs(drawn[1]));
	}

	/**
	 * The list's menu: search; the hub finds the stand-in camera, whose row is picked and added as
	 * Porch at the front door (admin, secret); back on the list.
	 */
	public static void addFoundCamera(IpCamActivity list) throws Exception {
		// search: the hub finds the stand-in camera; its row is picked
		HubWithNodes.tap(list.findViewById(R.id.titlebar_right_button));
		HubWithNodes.tap(list.findViewById(R.id.titlebar_more_item2));
		FromTheStart.open(IpCamSearchActivity.class);
		IpCamSearchListActivity found = FromTheStart.open(IpCamSearchListActivity.class);
		java.util.List<CameraProbeItemView> rows = HubWithNodes.all(FromTheStart.root(found), CameraProbeItemView.class);
		assertEquals(1, rows.size());
		HubWithNodes.tap(rows.get(0));
		HubWithNodes.tap(found.findViewById(R.id.titlebar_right_button));
		IpSearchCamAddActivity add = FromTheStart.open(IpSearchCamAddActivity.class);
		assertTrue(add.findViewById(R.id.address_label).isShown());
		assertEquals(add.getString(R.string.camera_name), ((TextView) add.findViewById(R.id.address_label)).getText().toString());
		add.addressInput.setText("Porch");
		// the location field as a tap leaves it: focused (Robolectric's activity keeps its own record)
		HubWithNodes.tap(add.portInput);
		shadowOf(add).setCurrentFocus(add.portInput);
		add.portInput.setText("Front door");
		add.usernameInput.setText("admin");
		add.passwordInput.setText("secret");
		HubWithNodes.tap(add.findViewById(R.id.titlebar_right_button));
		RequestIpSearchCamAddingActivity registering = FromTheStart.open(RequestIpSearchCamAddingActivity.class);
		assertTrue(waitFor(() -> registering.findViewById(R.id.done_button).isShown(), 10000));
		HubWithNodes.tap(registering.findViewById(R.id.done_button));
		Activity search = FromTheStart.back();
		HubWithNodes.tap(search.findViewById(R.id.titlebar_left_button));
		assertTrue(search.isFinishing());
		assertTrue(FromTheStart.back() == list);
	}
}
