package com.dorlelia.bagon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Test-side steps of a user going through the screens. Robolectric records the screens a screen
 * starts without running them: here the screen a tap opened is opened in turn on top of the one
 * that opened it (which pauses), and leaving a screen hands its result back to the one below and
 * resumes it. Views are found by their text or kind; a touch is a finger down and up.
 */
public final class Screens {
	private final LinkedList<ActivityController<? extends Activity>> stack = new LinkedList<ActivityController<? extends Activity>>();

	/** Opens the next started screen, which must be of that type (popups on the way are passed by). */
	public <T extends Activity> T open(Class<T> type, long millis) throws Exception {
		Intent next = nextIntent(millis);
		while (screen(next).endsWith("PopupActivity") && !screen(next).equals(type.getName()))
			next = nextIntent(millis);
		assertEquals(type.getName(), screen(next));
		return start(type, next);
	}

	/** Opens a screen from an intent of the test's own (the launcher's, a notification's). */
	public <T extends Activity> T start(Class<T> type, Intent intent) {
		if (!stack.isEmpty() && !stack.getLast().get().isFinishing())
			stack.getLast().pause();
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		stack.add(controller);
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	/**
	 * The top screen has finished (its own button or back): it and the finished ones under it go,
	 * the one below them gets the result of the one above it and resumes.
	 */
	public Activity back() {
		Activity child;
		do {
			ActivityController<? extends Activity> left = stack.removeLast();
			child = left.get();
			left.pause().stop().destroy();
		} while (!stack.isEmpty() && stack.getLast().get().isFinishing());
		if (stack.isEmpty())
			return null;
		Activity below = stack.getLast().get();
		try {
			shadowOf(below).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		} catch (RuntimeException notStartedForResult) {
			// the screen below did not ask for a result
		}
		stack.getLast().resume();
		shadowOf(Looper.getMainLooper()).idle();
		return below;
	}

	/** The screen in front. */
	public Activity top() {
		return stack.getLast().get();
	}

	/** The next screen started by any screen, waited for while the main looper runs. */
	public static Intent nextIntent(long millis) throws Exception {
		final Intent[] next = { null };
		HubWithNodes.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null,
				millis);
		assertNotNull("no screen was opened", next[0]);
		return next[0];
	}

	/**
	 * Lets time pass, the main looper's clock along with the real one (for what a screen redoes
	 * after a delay), until the condition holds; false after millis.
	 */
	public static boolean waitWhileTimePasses(java.util.concurrent.Callable<Boolean> condition, long millis) throws Exception {
		for (long waited = 0; waited < millis; waited += 100) {
			if (condition.call())
				return true;
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		return condition.call();
	}

	/** The screen class an intent opens, by its component or by the action it names. */
	public static String screen(Intent intent) {
		if (intent.getComponent() != null)
			return intent.getComponent().getClassName();
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		return info == null ? String.valueOf(intent.getAction()) : info.activityInfo.name;
	}

	/** A tap (after what was pending ran): finger down and up on the view, then the looper runs past the double-tap wait. */
	public static void touch(View view) {
		shadowOf(Looper.getMainLooper()).idle();
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** A swipe from one point to another on the view. */
	public static void swipe(View view, int fromX, int fromY, int toX, int toY) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, toY, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The shown text view saying exactly that text, or null. */
	public static TextView text(View view, String text) {
		for (TextView each : all(view, TextView.class))
			if (each.isShown() && text.contentEquals(each.getText()))
				return each;
		return null;
	}

	/** The views of that kind under the view (itself included), in layout order. */
	public static <T extends View> List<T> all(View view, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(view))
			found.add(type.cast(view));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				found.addAll(all(((ViewGroup) view).getChildAt(i), type));
		return found;
	}

	public static View root(Activity activity) {
		return activity.getWindow().getDecorView();
	}
}
