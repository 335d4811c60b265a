package com.dorlelia.bagon.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDeviceConnection;
import android.os.Handler;
import android.os.Looper;

import com.dorlelia.bagon.activity.devmgmt.InclusionActivity;
import com.dorlelia.bagon.device.DeviceManager;
import com.dorlelia.bagon.service.CloudService;
import com.dorlelia.bagon.service.CoordinatorStatus;
import com.dorlelia.bagon.service.HubService;
import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;
import com.dorlelia.cloud.CloudStandIn;
import com.dorlelia.haf.HafService;
import com.dorlelia.haf.zwave.StickConnectionShadow;
import com.dorlelia.haf.zwave.StickSetup;
import com.dorlelia.haf.zwave.standin.StandInNode;
import com.dorlelia.haf.zwave.standin.StandInStick;

import java.util.concurrent.Callable;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implements;

/**
 * Test set-up for the control screens' jobs: the cloud stand-in with the hub provisioned, the hub
 * (HafService) on the stand-in stick, and the app's
 * CloudService registered with the hub's passcode and connected to it through the cloud.
 * Tests using it run with @Config(application = Application.class, shadows = HubWithNodes.StickConnection.class).
 */
public final class HubWithNodes {
	/** StickConnectionShadow under the name the control screens' tests give in their @Config. */
	@Implements(UsbDeviceConnection.class)
	public static class StickConnection extends StickConnectionShadow {
	}

	/** The base of the job tests on a hub they start: the hub is stopped after each test. */
	public abstract static class JobTest {
		protected HubWithNodes hub;

		@After
		public void stop() {
			if (hub != null)
				hub.stop();
		}
	}

	public final CloudStandIn cloud;
	public final StandInStick stick;
	/** The app's hub; set by signIn(), or by the caller when it signs in by its own steps (StartApp). */
	public HubService hub;
	public final TaskManager tasks;
	private final String serial;
	private final ServiceController<HafService> hafService;

	/** Starts all of it, with no node included yet. */
	public HubWithNodes(String serial) throws Exception {
		this(serial, true);
	}

	/** The cloud stand-in and the hub on its stick; with signIn also the app (signIn()). */
	public HubWithNodes(String serial, boolean signIn) throws Exception {
		this.serial = serial;
		stick = new StandInStick(0x0A100000 + serial.hashCode() % 0x1000);
		cloud = StickSetup.provisionHub(serial, "0000", stick);
		cloud.pushTo(RuntimeEnvironment.getApplication(), "push-" + serial);
		hafService = Robolectric.buildService(HafService.class).create().startCommand(0, 1);
		tasks = new TaskManager(new Handler(Looper.getMainLooper()));
		if (signIn)
			signIn();
	}

	/** The app's CloudService, bound for the screens, signed in with the hub's passcode and connected. */
	public void signIn() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		CloudService service = Robolectric.setupService(CloudService.class);
		service.onStartCommand(new Intent().putExtra("command", "gcm_registration").putExtra("registration_id", "push-" + serial), 0, 1);
		shadowOf((Application) app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, CloudService.class),
				new ComponentName(app, CloudService.class), service.onBind(new Intent(app, CloudService.class)));
		hub = service.createHub(serial, true);
		service.setDefaultWidget(hub);
		String registered = call(task -> hub.register("0000", task));
		if (!registered.isEmpty())
			throw new AssertionError("register: " + registered);
		connect();
	}

	/** Connects the app's hub as the hub list does: once the cloud shows the hub on. */
	public void connect() throws Exception {
		if (!waitFor(() -> call(hub::getCoordinator).isEmpty() && hub.getCoordinatorState() == CoordinatorStatus.ON, 40000))
			throw new AssertionError("the hub did not come online");
		String connected = call(task -> hub.connectCoordinator(task, false));
		if (!connected.isEmpty())
			throw new AssertionError("the app did not connect to the hub: " + connected);
	}

	/**
	 * Includes the node and names the new device as the app's naming step after inclusion does (a
	 * device without a name is left out of the control lists); its device id.
	 */
	public String include(StandInNode node, String name) throws Exception {
		String id = include(node);
		DeviceManager device = hub.getDevice(id);
		String named = call(task -> device.updateInfo(name, "Home", task));
		if (!named.isEmpty() || !waitFor(() -> name.equals(device.getName()), 10000))
			throw new AssertionError("the device was not named: " + named);
		return id;
	}

	/** Includes the node the way the app does (the inclusion screen, then the node's button); its device id. */
	public String include(StandInNode node) throws Exception {
		ActivityController<InclusionActivity> inclusion = Robolectric.buildActivity(InclusionActivity.class).setup();
		if (!waitFor(stick::isAddMode, 10000))
			throw new AssertionError("the hub did not enter inclusion");
		stick.pressButton(node);
		if (!waitFor(() -> shadowOf(inclusion.get()).getResultCode() == Activity.RESULT_OK, 30000))
			throw new AssertionError("the node was not included");
		String id = shadowOf(inclusion.get()).getResultIntent().getStringExtra("new");
		inclusion.pause().stop().destroy();
		return id;
	}

	public void stop() {
		// the test's phone takes no more pushes (the hub's going off would send one): Robolectric keeps
		// one NotiReceiver, which a push's rebroadcast would reach while it is still in onReceive
		// when no screen's receiver comes first
		cloud.pushTo(null, null);
		hafService.destroy();
		cloud.stop();
	}

	public interface Step {
		void start(Task task) throws Exception;
	}

	/** Runs an app request to its task; "" when it completed, else the error. */
	public String call(Step step) throws Exception {
		return call(tasks, step);
	}

	/** Runs an app request to its task on that task manager; "" when it completed, else the error. */
	public static String call(TaskManager tasks, Step step) throws Exception {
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

	/** Runs the main looper until the condition holds; false after millis of real time. */
	public static boolean waitFor(Callable<Boolean> condition, long millis) throws Exception {
		return StickSetup.waitFor(condition, millis);
	}
}
