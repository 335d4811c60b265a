package com.dorlelia.bagon.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.view.View;

import com.dorlelia.bagon.R;
import com.dorlelia.bagon.SplashActivity;
import com.dorlelia.bagon.activity.prizm.InputSerialActivity;
import com.dorlelia.bagon.activity.prizm.PrizmListActivity;
import com.dorlelia.bagon.util.DisplayUtil;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Drives the app from its start on a HubWithNodes: the splash, then each screen the app starts,
 * built as Android would start it on top of the one that started it (which pauses); leaving a
 * screen hands its result back to the one below and resumes it. The main looper's clock runs on
 * while waiting, for the code's delays. Taps and look-ups of views are HubWithNodes'.
 */
public final class FromTheStart {
	/** The intent of the screen last opened. */
	public static Intent lastIntent;
	/** The screens opened, the one in front first. */
	private static final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

	private FromTheStart() {
	}

	/** A new run of the app: no screen open yet, and the display scale that it keeps in statics not yet taken from this phone. */
	public static void clear() {
		screens.clear();
		try {
			for (String cached : new String[] { "cachedScale", "cachedLocalizedScale" }) {
				Field scale = DisplayUtil.class.getDeclaredField(cached);
				scale.setAccessible(true);
				scale.setFloat(null, 0);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The phone's own USB: the stand-in stick is the hub's, so the phone sees none (else the splash
	 * takes the phone for a portable hub).
	 */
	public static void unplugPhoneUsb() {
		UsbManager usb = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
		for (UsbDevice device : new ArrayList<>(usb.getDeviceList().values()))
			shadowOf(usb).removeUsbDevice(device);
	}

	/** Starts the app at its splash; the screen it goes on to comes from next(). */
	public static void splash() {
		unplugPhoneUsb();
		screens.clear();
		screens.push(Robolectric.buildActivity(SplashActivity.class).setup());
	}

	/** The hub named, its owner's nickname, email and place set; then the app's start, on to home. */
	public static Activity home(HubWithNodes hub) throws Exception {
		expect(hub.call(task -> hub.hub.updateNickname("Owner", task)));
		expect(hub.call(task -> hub.hub.setCoordinator("Home", "", "owner@example.com", "37.5665", "126.978", Boolean.FALSE, task)));
		splash();
		next(); // TopActivity, on to home
		return next();
	}

	/** The app's start on a phone with no hub: the hub list, its add button; the serial screen. */
	public static InputSerialActivity addHub() throws Exception {
		splash();
		next(); // TopActivity, on to the hub list
		PrizmListActivity list = open(PrizmListActivity.class);
		HubWithNodes.tap(list.findViewById(R.id.titlebar_right_button));
		return open(InputSerialActivity.class);
	}

	/** Waits for the next screen the app starts and opens it in front of the one before, which pauses. */
	public static Activity next() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		final Intent[] started = { null };
		if (!waitClock(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null, 20000))
			throw new AssertionError("no screen was started");
		Activity screen = start(screenOf(started[0]), started[0]);
		waitClock(() -> false, 1000);
		return screen;
	}

	/**
	 * Opens the next screen started, which must be of that type (popups on the way are passed by);
	 * waits with the main looper's clock standing.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Class<T> type) throws Exception {
		Intent next;
		do {
			final Intent[] started = { null };
			if (!HubWithNodes.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null,
					20000))
				throw new AssertionError("no screen was opened");
			next = started[0];
		} while (screenOf(next) != type && screenOf(next).getName().endsWith("PopupActivity"));
		assertEquals(type, screenOf(next));
		return (T) start(type, next);
	}

	/** Opens a screen from an intent of the test's own (the launcher's, a notification's) in front. */
	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		lastIntent = intent;
		// as Android does: FLAG_ACTIVITY_CLEAR_TOP closes the screens above an open one of the type;
		// with FLAG_ACTIVITY_SINGLE_TOP that one takes the intent, else it goes too
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && screens.stream().anyMatch(s -> s.get().getClass() == type)) {
			while (screens.peek().get().getClass() != type)
				screens.pop().pause().stop().destroy();
			if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
				screens.peek().pause().newIntent(intent).resume();
				shadowOf(Looper.getMainLooper()).idle();
				return (T) screens.peek().get();
			}
			screens.pop().pause().stop().destroy();
		}
		if (!screens.isEmpty() && !screens.peek().get().isFinishing())
			screens.peek().pause();
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		screens.push(controller);
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	/** The screen in front. */
	public static Activity top() {
		return screens.peek().get();
	}

	/** The screen's window, whose views the user sees. */
	public static View root(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	/** The user leaves the app (the home key): the screen in front is no longer seen. */
	public static void leave() throws Exception {
		screens.peek().pause().stop();
		waitClock(() -> false, 500);
	}

	/** The user comes back to the app left: the screen in front is seen again. */
	public static void comeBack() throws Exception {
		screens.peek().restart().resume();
		waitClock(() -> false, 1000);
	}

	/**
	 * The screen in front goes (back, or its own finish), with the finished ones under it; the one
	 * below them gets the result of the one above it and comes back to the front.
	 */
	public static Activity back() throws Exception {
		Activity child;
		do {
			ActivityController<? extends Activity> left = screens.pop();
			child = left.get();
			left.pause().stop().destroy();
		} while (!screens.isEmpty() && screens.peek().get().isFinishing());
		if (screens.isEmpty())
			return null;
		Activity below = screens.peek().get();
		try {
			shadowOf(below).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		} catch (RuntimeException notStartedForResult) {
			// the screen below did not ask for a result
		}
		screens.peek().resume();
		waitClock(() -> false, 1000);
		return below;
	}

	/** Runs the main looper, its clock going on, until the condition holds; false after millis of real time. */
	public static boolean waitClock(Callable<Boolean> condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.call())
				return true;
			Thread.sleep(20);
		}
		return condition.call();
	}

	/** The screen class an intent opens, by its component or by the action it names. */
	@SuppressWarnings("unchecked")
	public static Class<? extends Activity> screenOf(Intent intent) throws ClassNotFoundException {
		if (intent.getComponent() != null)
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		if (info == null)
			throw new ClassNotFoundException("no screen answers " + intent);
		return (Class<? extends Activity>) Class.forName(info.activityInfo.name);
	}

	private static void expect(String result) {
		if (!result.isEmpty())
			throw new AssertionError("request: " + result);
	}
}
