package com.dorlelia.bagon.activity.scene;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dorlelia.bagon.R;
import com.dorlelia.bagon.activity.FromTheStart;
import com.dorlelia.bagon.activity.HubWithNodes;
import com.dorlelia.bagon.controller.TimeRule;
import com.dorlelia.bagon.controller.Weekday;
import com.dorlelia.bagon.device2.BinarySwitch;
import com.dorlelia.bagon.g.component.AdminComponent;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.scene.SceneManager;
import com.dorlelia.haf.zwave.standin.StandInNode;

import java.util.TreeSet;

import kankan.wheel.widget.WheelView;

/**
 * Test-side set-up for the scene and shortcut jobs, on HubWithNodes (the cloud stand-in, the hub on
 * its stand-in stick, the app signed in and connected; the screens bind the app's CloudService):
 * a switch included the way the app does it, scenes made through the app's scene service, and the
 * way to the scene screens from home.
 */
public final class SceneTestHub {
	private SceneTestHub() {
	}

	/**
	 * Starts HubWithNodes and loads the hub's scene list, as the hub list screen does when a hub is
	 * chosen (PrizmListConnectRunnable); later changes reach the app as the cloud's scene events.
	 */
	public static HubWithNodes start(String serial) throws Exception {
		HubWithNodes hub = new HubWithNodes(serial);
		SceneManager scenes = hub.hub.getSceneService();
		expect("", hub.call(scenes::fetchScenes));
		return hub;
	}

	/** A plain on/off switch node. */
	public static StandInNode newSwitch() {
		return new StandInNode(0x10, 0x01, new byte[] { 0x25, 0x72, (byte) 0x86 }, 0x7f01, 1, 1, 1);
	}

	/** Includes the node, names it "Lamp" (the shortcut add screen lists named devices) and waits for the app's switch component; returns it. */
	public static BinarySwitch includeSwitch(HubWithNodes hub, StandInNode node) throws Exception {
		hub.include(node, "Lamp");
		return hub.component(BinarySwitch.class);
	}

	/** The app's scene of that name, or null. */
	public static Scene findByName(HubWithNodes hub, String name) {
		for (Object scene : hub.hub.getSceneService().getScenes())
			if (name.equals(((Scene) scene).getSerial()))
				return (Scene) scene;
		return null;
	}

	/** Creates a scene through the scene service and waits for the cloud's event to bring it. */
	public static Scene createScene(HubWithNodes hub, String name) throws Exception {
		SceneManager scenes = hub.hub.getSceneService();
		expect("", hub.call(task -> scenes.createScene(name, task)));
		if (!HubWithNodes.waitFor(() -> findByName(hub, name) != null, 10000))
			throw new AssertionError("the new scene did not reach the app");
		return findByName(hub, name);
	}

	/** Adds a time trigger at "HH:mm" on the given days, in a new group, and waits until the app's scene has it. */
	public static void addTimeTrigger(HubWithNodes hub, Scene scene, String at, Weekday... days) throws Exception {
		int before = scene.getSortedTriggers().size();
		TimeRule rule = new TimeRule(scene);
		rule.setAt(at);
		TreeSet repeat = new TreeSet();
		for (Weekday day : days)
			repeat.add(day);
		rule.setRepeat(repeat);
		rule.setGroup(scene.incrementPriority());
		expect("", hub.call(rule::submit));
		if (!HubWithNodes.waitFor(() -> scene.getSortedTriggers().size() > before, 10000))
			throw new AssertionError("the trigger did not reach the app");
	}

	/** Adds a "switch on" action and waits until the app's scene has it. */
	public static void addSwitchOnAction(HubWithNodes hub, Scene scene, BinarySwitch target) throws Exception {
		int before = scene.getActions().size();
		AdminComponent action = (AdminComponent) target.createComponent(scene);
		action.enableAdmin();
		expect("", hub.call(action::send));
		if (!HubWithNodes.waitFor(() -> scene.getActions().size() > before, 10000))
			throw new AssertionError("the action did not reach the app");
	}

	/** The app's start, home's scene tile: the scene list. */
	static SceneListActivity openList(HubWithNodes hub) throws Exception {
		HubWithNodes.tap(FromTheStart.home(hub).findViewById(R.id.events_scene_tile));
		return FromTheStart.open(SceneListActivity.class);
	}

	/** The title bar's menu opened, then the item tapped. */
	static void menu(Activity screen, int item) {
		HubWithNodes.tap(screen.findViewById(R.id.titlebar_right_button));
		HubWithNodes.tap(screen.findViewById(item));
	}

	/** A finger's drag on the wheel, a shown item's height at a time: up turns to the next items, down to the ones before. */
	static void turn(WheelView wheel, int items) {
		int[] at = new int[2];
		wheel.getLocationInWindow(at);
		float x = at[0] + wheel.getWidth() / 2f, y = at[1] + wheel.getHeight() / 2f, step = Math.signum(items) * wheel.getHeight();
		View window = wheel.getRootView();
		long now = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= Math.abs(items); i++)
			window.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, MotionEvent.ACTION_MOVE, x, y - i * step - Math.signum(items), 0));
		window.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * Math.abs(items) + 20, MotionEvent.ACTION_UP, x, y - items * step, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void expect(String expected, String result) {
		if (!expected.equals(result))
			throw new AssertionError("request: " + result);
	}
}
