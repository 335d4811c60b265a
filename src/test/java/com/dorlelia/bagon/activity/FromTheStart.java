package com.dorlelia.bagon.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dorlelia.bagon.SplashActivity;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Drives the app from its start on a HubWithNodes: the splash, then each screen the app starts,
 * built as Android would start it; the main looper's clock runs on while waiting, for the code's
 * delays.
 */
public final class FromTheStart {
	/** The intent of the screen last opened by next(). */
	public static Intent lastIntent;
	/** The screens opened, the one in front first. */
	private static final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

	private FromTheStart() {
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

	/** Waits for the next screen the app starts and opens it in front of the one before, which pauses. */
	public static Activity next() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		final Intent[] started = { null };
		if (!waitClock(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null, 20000))
			throw new AssertionError("no screen was started");
		lastIntent = started[0];
		if (!screens.isEmpty() && !screens.peek().get().isFinishing())
			screens.peek().pause();
		ActivityController<? extends Activity> screen = Robolectric.buildActivity(screenOf(app, started[0]), started[0]).setup();
		screens.push(screen);
		waitClock(() -> false, 1000);
		return screen.get();
	}

	/** The user leaves the app (the home key): the screen in front is no longer seen. */
	public static void leave() throws Exception {
		screens.peek().pause().stop();
		waitClock(() -> false, 500);
	}

	/** The screen in front goes (back, or its own finish) and the one under it comes back to the front. */
	public static Activity back() throws Exception {
		screens.pop().pause().stop().destroy();
		Activity under = screens.peek().resume().get();
		waitClock(() -> false, 1000);
		return under;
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

	/** A finger's tap on the middle of the view, through the screen's window. */
	public static void tap(View view) throws Exception {
		waitClock(() -> false, 200); // laid out as the screen was drawn
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f;
		float y = at[1] + view.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		View window = view.getRootView();
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		waitClock(() -> false, 500);
	}

	/** The first view, depth first, that the test accepts; null when none. */
	public static View find(View view, Predicate<View> test) {
		if (test.test(view))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), test);
				if (found != null)
					return found;
			}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> screenOf(Application app, Intent intent) throws Exception {
		if (intent.getComponent() != null)
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
		if (info == null)
			throw new AssertionError("no screen answers " + intent);
		return (Class<? extends Activity>) Class.forName(info.activityInfo.name);
	}

	private static void expect(String result) {
		if (!result.isEmpty())
			throw new AssertionError("request: " + result);
	}
}
