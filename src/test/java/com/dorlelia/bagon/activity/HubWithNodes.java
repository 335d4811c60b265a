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
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorlelia.bagon.HomeActivity;
import com.dorlelia.bagon.R;
import com.dorlelia.bagon.activity.devmgmt.DeviceInclusionListActivity;
import com.dorlelia.bagon.activity.devmgmt.DeviceItemView;
import com.dorlelia.bagon.activity.devmgmt.DeviceMgmtActivity;
import com.dorlelia.bagon.activity.devmgmt.DeviceSettingActivity;
import com.dorlelia.bagon.activity.devmgmt.InclusionActivity;
import com.dorlelia.bagon.device.DeviceManager;
import com.dorlelia.bagon.service.CloudService;
import com.dorlelia.bagon.service.CoordinatorStatus;
import com.dorlelia.bagon.service.HubService;
import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;
import com.dorlelia.cloud.CloudStandIn;
import com.dorlelia.haf.HafService;
import com.dorlelia.haf.camera.FoscamStandIn;
import com.dorlelia.haf.hue.HueBridgeStandIn;
import com.dorlelia.haf.zwave.StickConnectionShadow;
import com.dorlelia.haf.zwave.StickSetup;
import com.dorlelia.haf.zwave.standin.StandInNode;
import com.dorlelia.haf.zwave.standin.StandInStick;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implements;

/**
 * Test set-up for the control screens' jobs: the cloud stand-in with the hub provisioned, the hub
 * (HafService) on the stand-in stick, and the app's
 * CloudService registered with the hub's passcode and connected to it through the cloud.
 * Tests using it run with @Config(shadows = HubWithNodes.StickConnection.class).
 */
public final class HubWithNodes {
	/** StickConnectionShadow under the name the control screens' tests give in their @Config. */
	@Implements(UsbDeviceConnection.class)
	public static class StickConnection extends StickConnectionShadow {
	}

	/** The base of the job tests on a hub they start: the hub is stopped after each test. */
	public abstract static class JobTest {
		private static final String[] SEARCHES = { "haf.foscam.search", "haf.axis.search", "haf.hue.search" };
		protected HubWithNodes hub;
		protected FoscamStandIn camera;
		protected HueBridgeStandIn bridge;

		/** A stand-in camera that the hub's camera search finds (its Axis search, nothing); before the hub starts. */
		protected void startCamera() throws Exception {
			camera = new FoscamStandIn("00626E1A2B3C", "admin", "secret");
			pointSearch("haf.foscam.search", camera.getSearchPort());
			pointSearch("haf.axis.search", 9);
		}

		/** A stand-in Hue bridge with these colour lamps ("1", "2", ...) that the hub's search finds; before the hub starts. */
		protected void startBridge(String... lamps) throws Exception {
			bridge = new HueBridgeStandIn();
			for (int i = 0; i < lamps.length; i++)
				bridge.addLight(Integer.toString(i + 1), lamps[i], "LCT007");
			pointSearch("haf.hue.search", bridge.getSearchPort());
		}

		/** Home's device management tile, then its menu's inclusion item: the list of kinds of device to add. */
		protected DeviceInclusionListActivity inclusionKinds() throws Exception {
			DeviceMgmtActivity mgmt = deviceManagement();
			tap(mgmt.findViewById(R.id.titlebar_right_button));
			tap(mgmt.findViewById(R.id.titlebar_more_item1));
			return FromTheStart.open(DeviceInclusionListActivity.class);
		}

		/** Home's device management tile, then the named device's row: its settings. */
		protected DeviceSettingActivity deviceSettings(String name) throws Exception {
			tap(find(FromTheStart.root(deviceManagement()), DeviceItemView.class, name));
			return FromTheStart.open(DeviceSettingActivity.class);
		}

		/** Home's device management tile: the list of devices. */
		private DeviceMgmtActivity deviceManagement() throws Exception {
			Activity home = FromTheStart.home(hub);
			tap(home.findViewById(R.id.device_management_tile));
			return FromTheStart.open(DeviceMgmtActivity.class);
		}

		private static void pointSearch(String setting, int port) {
			System.setProperty(setting + ".host", "127.0.0.1");
			System.setProperty(setting + ".port", Integer.toString(port));
		}

		@After
		public void stop() {
			if (hub != null)
				hub.stop();
			if (camera != null)
				camera.stop();
			if (bridge != null)
				bridge.stop();
			for (String search : SEARCHES) {
				System.clearProperty(search + ".host");
				System.clearProperty(search + ".port");
			}
		}
	}

	/**
	 * The cloud stand-in alone, the app's and the hub's hosts pointed at it, with the hub provisioned
	 * when a serial is given; a test rule, stopped after each test.
	 */
	public static class Cloud extends ExternalResource {
		private final String serial;
		private final String password;
		public CloudStandIn standIn;

		public Cloud(String serial, String password) {
			this.serial = serial;
			this.password = password;
		}

		@Override
		protected void before() throws Exception {
			FromTheStart.clear();
			standIn = CloudStandIn.start();
			if (serial != null)
				standIn.addCoordinator(serial, password);
			standIn.pointProperties();
		}

		@Override
		protected void after() {
			standIn.stop();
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
		FromTheStart.clear();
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
		CloudService service = bindCloudService();
		service.onStartCommand(new Intent().putExtra("command", "gcm_registration").putExtra("registration_id", "push-" + serial), 0, 1);
		hub = service.createHub(serial, false);
		service.setDefaultWidget(hub);
		String registered = call(task -> hub.register("0000", task));
		if (!registered.isEmpty())
			throw new AssertionError("register: " + registered);
		connect();
		// as the start does once connected (ConnectCallback)
		call(task -> hub.getSceneService().fetchScenes(task));
	}

	/**
	 * The app's CloudService, created by the test: Robolectric runs no bound service by itself, so
	 * the screens' bindService calls are answered with its binder.
	 */
	public static CloudService bindCloudService() {
		Application app = RuntimeEnvironment.getApplication();
		CloudService service = Robolectric.setupService(CloudService.class);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, CloudService.class),
				new ComponentName(app, CloudService.class), service.onBind(new Intent(app, CloudService.class)));
		return service;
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

	/** The app's component of that kind (the last listed), waited for; fails when none comes. */
	public <T> T component(Class<T> kind) throws Exception {
		Object[] found = { null };
		if (!waitFor(() -> {
			for (Object c : hub.getComponents())
				if (kind.isInstance(c))
					found[0] = c;
			return found[0] != null;
		}, 20000))
			throw new AssertionError("the app has no " + kind.getSimpleName());
		return kind.cast(found[0]);
	}

	/**
	 * Stops the hub (HafService) and starts it again on the same stick; the phone takes no more
	 * pushes (see stop()). A stick probe still running is let end first: a stopped service's probe
	 * thread runs on and would read the new hub's answers, where a hub restarted by power ends it.
	 */
	public void restartHub() throws InterruptedException {
		cloud.pushTo(null, null);
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread.getClass().getSimpleName().equals("PollThread"))
				thread.join(30000);
		hafService.destroy();
		hafService = Robolectric.buildService(HafService.class).create().startCommand(0, 1);
	}

	/** The hub's service as it runs now. */
	public HafService hafService() {
		return hafService.get();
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
		ActivityController<T> screen = Robolectric.buildActivity((Class<T>) FromTheStart.screenOf(next), next).setup();
		waitFor(() -> false, 500);
		return screen;
	}

	/**
	 * A finger's tap on the view's centre (down, then up), given to the window as the screen does,
	 * the view first scrolled into sight.
	 */
	public static void tap(View view) {
		int x = view.getWidth() / 2, y = view.getHeight() / 2;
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

	/** The text view is as high as its text needs: no line of it is cut. */
	public static boolean whole(TextView text) {
		return text.getHeight() >= text.getLayout().getHeight() + text.getTotalPaddingTop() + text.getTotalPaddingBottom();
	}

	/** The shown view of that type that holds a text reading the text (a list row by its name; null: any); null if none. */
	public static <T extends View> T find(View view, Class<T> type, String text) {
		return type.cast(find(view, v -> v.isShown() && type.isInstance(v) && (text == null || reads(v, text))));
	}

	/** The first view, depth first, that the test accepts; null when none. */
	public static View find(View view, Predicate<View> test) {
		List<View> found = all(view, View.class);
		found.removeIf(test.negate());
		return found.isEmpty() ? null : found.get(0);
	}

	/** The views of that kind under the view (itself included), in layout order. */
	public static <T extends View> List<T> all(View view, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(view))
			found.add(type.cast(view));
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			found.addAll(all(((ViewGroup) view).getChildAt(i), type));
		return found;
	}

	/** A finger put on the bar where it shows on the screen and drawn to the given progress. */
	public static void drag(SeekBar bar, int progress) {
		bar.requestRectangleOnScreen(new Rect(0, 0, bar.getWidth(), bar.getHeight()), true);
		shadowOf(Looper.getMainLooper()).idle();
		Rect shown = new Rect();
		if (!bar.getGlobalVisibleRect(shown))
			throw new AssertionError("the level bar is out of sight");
		int[] at = new int[2];
		bar.getLocationInWindow(at);
		float left = at[0] + bar.getPaddingLeft();
		float x = left + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * progress / (float) bar.getMax();
		float y = shown.exactCenterY();
		View window = bar.getRootView();
		long now = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, left, y, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, x, y, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** A swipe from one point to another on the view. */
	public static void swipe(View view, int fromX, int fromY, int toX, int toY) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, toY, 0));
		shadowOf(Looper.getMainLooper()).idle();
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
