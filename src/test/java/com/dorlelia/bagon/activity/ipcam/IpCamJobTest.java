package com.dorlelia.bagon.activity.ipcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;

import com.dorlelia.bagon.R;
import com.dorlelia.bagon.api.DeviceType;
import com.dorlelia.bagon.ipcam.CameraProbeResult;
import com.dorlelia.bagon.service.CloudService;
import com.dorlelia.bagon.service.HubService;
import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;
import com.dorlelia.cloud.CloudStandIn;
import com.dorlelia.haf.HafService;
import com.dorlelia.haf.camera.FoscamStandIn;
import com.dorlelia.haf.zwave.StickConnectionShadow;
import com.dorlelia.haf.zwave.StickSetup;
import com.dorlelia.haf.zwave.standin.StandInStick;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/**
 * IP cameras through the cloud stand-in and a hub running on its stand-in stick: the search screen
 * has the hub find the stand-in camera, the add screen registers it, the camera list shows it, and
 * the delete screen removes it from the hub.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = StickConnectionShadow.class)
public class IpCamJobTest {
	private CloudStandIn cloud;
	private FoscamStandIn camera;
	private ServiceController<HafService> hafService;

	@After
	public void stop() {
		if (hafService != null)
			hafService.destroy();
		if (cloud != null)
			cloud.stop();
		if (camera != null)
			camera.stop();
		for (String setting : new String[] { "haf.foscam.search.host", "haf.foscam.search.port", "haf.axis.search.host",
				"haf.axis.search.port" })
			System.clearProperty(setting);
	}

	@Test
	public void cameraIsFoundAddedListedAndDeleted() throws Exception {
		cloud = CloudStandIn.start();
		cloud.addCoordinator("HUB-0011", "0000");
		cloud.pointProperties();
		camera = new FoscamStandIn("00626E1A2B3C", "admin", "secret");
		System.setProperty("haf.foscam.search.host", "127.0.0.1");
		System.setProperty("haf.foscam.search.port", Integer.toString(camera.getSearchPort()));
		System.setProperty("haf.axis.search.host", "127.0.0.1");
		System.setProperty("haf.axis.search.port", "9");
		StickSetup.plugIn(new StandInStick(0x0D0E0F11));
		Context app = RuntimeEnvironment.getApplication();
		FileWriter identity = new FileWriter(new File(app.getFilesDir(), "datastore.json"));
		identity.write("{\"sn\":\"HUB-0011\",\"password\":\"0000\"}");
		identity.close();
		hafService = Robolectric.buildService(HafService.class).create().startCommand(0, 1);

		CloudService service = Robolectric.setupService(CloudService.class);
		service.onStartCommand(new Intent().putExtra("command", "gcm_registration").putExtra("registration_id", "push-11"), 0, 1);
		shadowOf((Application) app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, CloudService.class),
				new ComponentName(app, CloudService.class), service.onBind(new Intent(app, CloudService.class)));
		HubService hub = service.createHub("HUB-0011", true);
		service.setDefaultWidget(hub);
		TaskManager tasks = new TaskManager(new Handler(Looper.getMainLooper()));
		assertEquals("", call(tasks, task -> hub.register("0000", task)));
		assertTrue(waitFor(() -> call(tasks, task -> hub.connectCoordinator(task, false)).isEmpty(), 40000));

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
		new IpSearchCamAddSubmitClick(add).onClick(null);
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
		assertTrue(hub.getComponentsOfType(DeviceType.IPCAM).isEmpty());
		deleteScreen.resume();
		assertTrue(deleteScreen.get().isFinishing());
		listScreen.resume();
		assertEquals(0, rows.getChildCount());
		assertEquals(View.VISIBLE, list.findViewById(R.id.ipcam_list_empty_text).getVisibility());
	}

	interface Step {
		void start(Task task) throws Exception;
	}

	/** Runs an app request to its task; "" when it completed, else the error. */
	private static String call(TaskManager tasks, Step step) throws Exception {
		final String[] result = { null };
		step.start(new Task(tasks, null) {
			@Override
			protected void onComplete() {
				result[0] = "";
			}

			@Override
			protected void onError(String error) {
				result[0] = "error: " + error;
			}

			@Override
			protected void onCancel() {
				result[0] = "cancelled";
			}
		});
		waitFor(() -> result[0] != null, 10000);
		return result[0] == null ? "timeout" : result[0];
	}

	private static Intent waitForIntent(Activity from, long millis) throws Exception {
		final Intent[] next = { null };
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, millis);
		assertNotNull(next[0]);
		return next[0];
	}

	private static boolean waitFor(Callable<Boolean> condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return true;
			}
			Thread.sleep(20);
		}
		return condition.call();
	}
}
