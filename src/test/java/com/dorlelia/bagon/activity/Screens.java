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

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Test-side steps of a user going through the screens: the screen a tap opened is opened in turn
 * (Robolectric records started screens without running them), views are found by their text or
 * kind, and a touch is a down and an up.
 */
public final class Screens {
	private Screens() {
	}

	/** The next screen started by any screen, waited for while the main looper runs. */
	public static Intent nextIntent(long millis) throws Exception {
		final Intent[] next = { null };
		HubWithNodes.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null,
				millis);
		assertNotNull("no screen was opened", next[0]);
		return next[0];
	}

	/** Opens the next started screen, which must be of that type (popups on the way are passed by). */
	public static <T extends Activity> ActivityController<T> open(Class<T> type, long millis) throws Exception {
		Intent next = nextIntent(millis);
		while (screen(next).endsWith("PopupActivity") && !screen(next).equals(type.getName()))
			next = nextIntent(millis);
		assertEquals(type.getName(), screen(next));
		ActivityController<T> controller = Robolectric.buildActivity(type, next).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	/** The screen class an intent opens, by its component or by the action it names. */
	public static String screen(Intent intent) {
		if (intent.getComponent() != null)
			return intent.getComponent().getClassName();
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		return info == null ? String.valueOf(intent.getAction()) : info.activityInfo.name;
	}

	/** Hands the result a finished screen set to the screen that started it for one. */
	public static void returnResult(Activity from, Activity to) {
		shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivityForResult().intent, shadowOf(from).getResultCode(),
				shadowOf(from).getResultIntent());
	}

	/** A tap: finger down and up on the view, then the looper runs past the double-tap wait. */
	public static void touch(View view) {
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
		if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText()))
			return (TextView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = text(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The views of that kind under the view, in layout order. */
	public static <T extends View> java.util.List<T> all(View view, Class<T> type) {
		java.util.List<T> found = new java.util.ArrayList<T>();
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
