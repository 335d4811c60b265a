package com.dorlelia.bagon;

import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import android.os.Looper;

/**
 * Starts the app from SplashActivity under Robolectric and follows each screen it opens: prints the
 * screen's visible texts and writes a PNG of it to target/screens/. Run by the README's start
 * command (-Dtest=StartApp -Dstart=true); skipped in the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	private static final int MAX_SCREENS = 8;

	@Test
	public void start() throws IOException, InterruptedException {
		assumeTrue("set -Dstart=true to start the app", System.getProperty("start") != null);
		Application app = RuntimeEnvironment.getApplication();
		CloudServiceBinding.start();
		File dir = new File("target/screens");
		dir.mkdirs();

		Intent next = new Intent(app, SplashActivity.class);
		for (int screen = 1; screen <= MAX_SCREENS && next != null; screen++) {
			Class<? extends Activity> type = activityClass(app, next);
			if (type == null) {
				System.out.println("[start] no screen answers " + next);
				break;
			}
			System.out.println("[start] screen " + screen + ": " + type.getName() + " " + extras(next));
			Activity activity;
			try {
				activity = Robolectric.buildActivity(type, next).setup().get();
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			} catch (Throwable failure) {
				System.out.println("[start] " + type.getSimpleName() + " failed: " + failure);
				failure.printStackTrace(System.out);
				break;
			}
			View root = activity.getWindow().getDecorView().getRootView();
			printTexts(root);
			File png = new File(dir, String.format("%02d-%s.png", screen, type.getSimpleName()));
			writePng(root, png);
			System.out.println("[start] wrote " + png);
			// Work done on other threads (update check, cloud requests) answers through the main
			// looper, so it is run for a while before deciding no screen follows.
			next = shadowOf(app).getNextStartedActivity();
			for (int wait = 0; wait < 15 && next == null; wait++) {
				Thread.sleep(200);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
				next = shadowOf(app).getNextStartedActivity();
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Application app, Intent intent) {
		String name = null;
		if (intent.getComponent() != null) {
			name = intent.getComponent().getClassName();
		} else {
			ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
			if (info != null) {
				name = info.activityInfo.name;
			}
		}
		if (name == null) {
			return null;
		}
		try {
			return (Class<? extends Activity>) Class.forName(name);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	private static String extras(Intent intent) {
		return intent.getExtras() == null ? "" : intent.getExtras().toString();
	}

	private static void printTexts(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				System.out.println("[start]   text: " + text.toString().trim().replace('\n', ' '));
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}

	private static void writePng(View root, File file) throws IOException {
		int width = root.getWidth() > 0 ? root.getWidth() : 480;
		int height = root.getHeight() > 0 ? root.getHeight() : 800;
		if (root.getWidth() == 0) {
			root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, width, height);
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		root.draw(canvas);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
