package com.dorlelia.bagon.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.usb.UsbDeviceConnection;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlelia.bagon.HomeActivity;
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

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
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
	private ServiceController<HafService> hafService;

	/** Starts all of it, with no node included yet. */
	public HubWithNodes(String serial) throws Exception {
		this(serial, true);
	}

	/** The cloud stand-in and the hub on its stick; with signIn also the app (signIn()). */
	public HubWithNodes(String serial, boolean signIn) throws Exception {
		this.serial = serial;
		stick = new StandInStick(0x0A100000 + serial.hashCode() % 0x1000);
		cloud = StickSetup.provisionHub(serial, "0000", stick);
		Context app = RuntimeEnvironment.getApplication();
		// the hub's identity, with its model
		Files.writeString(new File(app.getFilesDir(), "datastore.json").toPath(),
				"{\"sn\":\"" + serial + "\",\"password\":\"0000\",\"model\":\"HUB-100\"}");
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
		hub = service.createHub(serial, false);
		service.setDefaultWidget(hub);
		String registered = call(task -> hub.register("0000", task));
		if (!registered.isEmpty())
			throw new AssertionError("register: " + registered);
		connect();
		// as the start does once connected (ConnectCallback)
		call(task -> hub.getSceneService().fetchScenes(task));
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

	/** Stops the hub (HafService) and starts it again on the same stick; the phone takes no more pushes (see stop()). */
	public void restartHub() {
		cloud.pushTo(null, null);
		hafService.destroy();
		hafService = Robolectric.buildService(HafService.class).create().startCommand(0, 1);
	}

	/** Home on the hub, as the start opens it. */
	public HomeActivity openHome() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class).putExtra("serial", serial))
				.setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return home;
	}

	/** Opens home on the hub and taps the tile, as the user does; the screen the tile opened, set up. */
	public <T extends Activity> ActivityController<T> openFromHome(int tile) throws Exception {
		HomeActivity home = openHome();
		tap(home.findViewById(tile));
		return next(home);
	}

	/** The screen the activity started last (by its action if it names none), set up. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> ActivityController<T> next(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null)
			throw new AssertionError("no screen was opened");
		String name = next.getComponent() != null ? next.getComponent().getClassName()
				: RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0).activityInfo.name;
		ActivityController<T> screen = Robolectric.buildActivity((Class<T>) Class.forName(name), next).setup();
		waitFor(() -> false, 500);
		return screen;
	}

	/**
	 * A finger's tap on the middle of the view's top (down, then up), given to the window as the
	 * screen does, the view first scrolled into sight.
	 */
	public static void tap(View view) {
		int x = view.getWidth() / 2, y = Math.min(view.getHeight() / 2, 20);
		view.requestRectangleOnScreen(new Rect(x - 1, y - 1, x + 1, y + 1), true);
		shadowOf(Looper.getMainLooper()).idle();
		int[] at = new int[2];
		view.getLocationInWindow(at);
		View window = view.getRootView();
		long now = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** The shown view of that type that holds a text reading the text (a list row by its name; null: any); null if none. */
	public static <T extends View> T find(View view, Class<T> type, String text) {
		if (!view.isShown())
			return null;
		if (type.isInstance(view) && (text == null || reads(view, text)))
			return type.cast(view);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type, text);
			if (found != null)
				return found;
		}
		return null;
	}

	private static boolean reads(View view, String text) {
		if (view instanceof TextView)
			return text.equals(((TextView) view).getText().toString().trim());
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			if (reads(((ViewGroup) view).getChildAt(i), text))
				return true;
		return false;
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
