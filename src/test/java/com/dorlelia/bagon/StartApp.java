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
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlelia.bagon.activity.FromTheStart;
import com.dorlelia.bagon.activity.HubWithNodes;
import com.dorlelia.bagon.service.CloudService;
import com.dorlelia.bagon.service.HubService;
import com.dorlelia.cloud.CloudStandIn;
import com.dorlelia.haf.zwave.standin.StandInNode;

import java.io.File;

import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import android.os.Looper;

/**
 * Starts the app from SplashActivity under Robolectric and follows each screen it opens: prints the
 * screen's visible texts and writes a PNG of it to target/screens/. Run by the README's start
 * command (-Dtest=StartApp -Dstart=true); skipped in the normal test run. It starts the cloud
 * server stand-in first and the hub (HafService on the stand-in stick): the first start goes from
 * the splash to the hub list; the user signs in to the hub and includes three nodes through the
 * inclusion screen; the next start goes on to home, which shows the hub's devices.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp", shadows = HubWithNodes.StickConnection.class)
public class StartApp {
	private static final int MAX_SCREENS = 8;
	/** What the last PNG's views painted with Canvas.drawText. */
	private static final List<String> drawn = new ArrayList<String>();
	private static final String HUB_SERIAL = "HUB-0001";
	private static final String HUB_PASSWORD = "0000";

	@Test
	public void start() throws Exception {
		assumeTrue("set -Dstart=true to start the app", System.getProperty("start") != null);
		Application app = RuntimeEnvironment.getApplication();
		// The cloud server stand-in with the hub provisioned, the hub (HafService) on the stand-in
		// stick, and this version published as the current release of the app and of the hub; the
		// app's and the hub's host settings point at the stand-ins.
		HubWithNodes hub = new HubWithNodes(HUB_SERIAL, false);
		CloudStandIn cloud = hub.cloud;
		try {
			// One process stands for the phone and the hub: the stick is the hub's, so once the hub
			// has opened it, the phone's USB list goes without it (the splash would take the phone
			// for a portable hub).
			HubWithNodes.waitFor(() -> hub.stick.getDataFramesReceived() > 0, 20000);
			FromTheStart.unplugPhoneUsb();
			String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
			cloud.publishRelease("android_remote", version, "0.0.0", "");
			cloud.publishRelease("android_setting", version, "0.0.0", "");
			// the weather at the hub's place (set at sign-in), as the weather server reports it
			cloud.putWeather(37.5665, 126.978, new JSONObject()
					.put("weather", new JSONArray().put(new JSONObject().put("id", 800).put("main", "Clear")))
					.put("main", new JSONObject().put("temp", 294.15).put("humidity", 40).put("temp_min", 290.15)
							.put("temp_max", 297.15)));
			CloudService service = HubWithNodes.bindCloudService();
			registerForPush(app, service);
			File dir = new File("target/screens");
			dir.mkdirs();

			// First start: no hub is stored yet, so the splash goes on to the hub list.
			System.out.println("[start] first start (no hub stored)");
			int screen = follow(app, new Intent(app, SplashActivity.class), dir, 1);

			// The user signs in to the hub as the hub list's add screens do (serial, then the
			// hub's password), sets a nickname and the hub's name, email and place.
			System.out.println("[start] sign in to " + HUB_SERIAL);
			hub.hub = signIn(hub, service);

			// The user includes three nodes through the inclusion screen and names them.
			hub.connect();
			include(hub, new StandInNode(0x10, 0x01, new byte[] { 0x25, 0x72, (byte) 0x86 }, 0x7f01, 1, 1, 1), "Hall light");
			include(hub, new StandInNode(0x11, 0x01, new byte[] { 0x26, 0x32, 0x72, (byte) 0x86 }, 0x86, 3, 8, 0),
					"Living room lamp");
			include(hub, new StandInNode(0x40, 0x03, new byte[] { 0x62, 0x72, (byte) 0x86 }, 0x7f01, 3, 2, 0), "Front door");
			// the hub's scenes, as the hub list loads them when the hub is chosen
			System.out.println("[start]   scenes: " + done(hub.call(hub.hub.getSceneService()::fetchScenes)));

			// Next start: the stored hub is connected and home opens.
			System.out.println("[start] next start (" + HUB_SERIAL + " stored)");
			follow(app, new Intent(app, SplashActivity.class), dir, screen);
		} finally {
			hub.stop();
		}
	}

	/** Follows the screens opened from the first intent; returns the next screen number. */
	private static int follow(Application app, Intent next, File dir, int screen) throws IOException, InterruptedException {
		for (int count = 0; count < MAX_SCREENS && next != null; count++, screen++) {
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
			File png = new File(dir, String.format("%02d-%s.png", screen, type.getSimpleName()));
			writePng(root, png);
			// Work done on other threads (update check, cloud requests) answers through the main
			// looper, so it is run for a while before deciding no screen follows.
			next = shadowOf(app).getNextStartedActivity();
			for (int wait = 0; wait < 15 && next == null; wait++) {
				Thread.sleep(200);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
				next = shadowOf(app).getNextStartedActivity();
			}
			// a screen still open is shown as the answers left it
			if (!activity.isFinishing()) {
				writePng(root, png);
			}
			printTexts(root);
			// the texts the screen's own views paint (home's tiles draw their labels and counts)
			for (String text : drawn) {
				System.out.println("[start]   drawn: " + text);
			}
			System.out.println("[start] wrote " + png);
		}
		return screen;
	}

	/**
	 * The push service's answer to the app's registration, delivered to the app's NotiReceiver,
	 * which hands the id on to CloudService (Robolectric only records started services, so the
	 * command is handed to the running one).
	 */
	private static void registerForPush(Application app, CloudService service) {
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").setPackage(app.getPackageName())
				.putExtra("registration_id", "push-" + HUB_SERIAL));
		shadowOf(Looper.getMainLooper()).idle();
		Intent command = shadowOf(app).getNextStartedService();
		System.out.println("[start] push registration: " + (command == null ? "none" : command.getStringExtra("command")));
		if (command != null) {
			service.onStartCommand(command, 0, 1);
		}
	}

	/** What the sign-in screens do, through the same HubService calls. */
	private static HubService signIn(HubWithNodes hubs, CloudService service) throws Exception {
		HubService hub = service.createHub(HUB_SERIAL, true);
		service.addHub(hub);
		service.setDefaultWidget(hub);
		System.out.println("[start]   register: " + done(hubs.call(task -> hub.register(HUB_PASSWORD, task))));
		System.out.println("[start]   nickname: " + done(hubs.call(task -> hub.updateNickname("Owner", task))));
		System.out.println("[start]   hub info: " + done(hubs.call(
				task -> hub.setCoordinator("Home", "", "owner@example.com", "37.5665", "126.978", Boolean.FALSE, task))));
		service.update();
		return hub;
	}

	private static void include(HubWithNodes hub, StandInNode node, String name) throws Exception {
		System.out.println("[start]   included " + name + ": device " + hub.include(node, name));
	}

	private static String done(String result) {
		return result.isEmpty() ? "done" : result;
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

	/**
	 * An ended view animation that several views share stays on the views drawn after the first
	 * one, which then draw with its first frame: ended ones are cleared, as the next frame would.
	 */
	private static void clearEndedAnimations(View view) {
		if (view.getAnimation() != null && view.getAnimation().hasEnded()) {
			view.clearAnimation();
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				clearEndedAnimations(group.getChildAt(i));
			}
		}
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

	static void writePng(View root, File file) throws IOException {
		int width = root.getWidth() > 0 ? root.getWidth() : 480;
		int height = root.getHeight() > 0 ? root.getHeight() : 800;
		if (root.getWidth() == 0) {
			root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, width, height);
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// A view animation starts on the frame that first draws it: one frame is drawn, then the
		// screen runs on until its entry animations have ended.
		root.draw(new Canvas(bitmap));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		clearEndedAnimations(root);
		drawn.clear();
		Canvas canvas = new Canvas(bitmap) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				if (text.trim().length() > 0) {
					drawn.add(text.trim().replace('\n', ' '));
				}
				super.drawText(text, x, y, paint);
			}
		};
		canvas.drawColor(Color.WHITE);
		root.draw(canvas);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
