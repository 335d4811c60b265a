package com.dorlelia.bagon.activity.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dorlelia.bagon.R;
import com.dorlelia.bagon.activity.FromTheStart;
import com.dorlelia.bagon.activity.HubWithNodes;
import com.dorlelia.bagon.activity.devmgmt.DeviceHueInclusionActivity;
import com.dorlelia.bagon.activity.devmgmt.DeviceHueListActivity;
import com.dorlelia.bagon.activity.devmgmt.DeviceMgmtActivity;
import com.dorlelia.bagon.device.DeviceManager;
import com.dorlelia.bagon.device2.ColorLight;
import com.dorlelia.bagon.device2.MultiColorLight;
import com.dorlelia.bagon.device2.Thermostat;
import com.dorlelia.bagon.device2.ThermostatMode;
import com.dorlelia.bagon.device2.VoicePlayer;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.scene.SceneManager;
import com.dorlelia.bagon.g.component.ThermostatComponent;
import com.dorlelia.bagon.service.DeviceInfo;
import com.dorlelia.haf.cloud.MessageClient;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.DataStore;
import com.dorlelia.haf.startup.StartupGateway;
import com.dorlelia.haf.zwave.standin.StandInNode;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;

import kankan.wheel.widget.WheelView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Scene actions on the devices beyond the Z-Wave nodes, each added from the scene detail's device
 * row by taps and run by the scene's check box in the list: a Hue lamp's (its first bookmark),
 * read at the bridge stand-in; the hub's colour LED's (blue), read at the stick; a network voice
 * player's (its third track), read at the player's socket; a thermostat's set point, heating's wheel,
 * its one shown value dragged up by its height twice from 20 degrees, read back from the cloud.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HubWithNodes.StickConnection.class)
public class SceneActionJobTest extends HubWithNodes.JobTest {
	@Test
	public void hueLampActionRunsAtTheBridge() throws Exception {
		startBridge("Hue color lamp 1");
		bridge.pressLinkButton();
		hub = SceneTestHub.start("HUB-0091");
		// the lamp added through the Hue search and the bridge's list
		HubWithNodes.tap(inclusionKinds().findViewById(R.id.manualRow));
		FromTheStart.open(DeviceHueInclusionActivity.class);
		FromTheStart.waitClock(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 20000);
		View list = FromTheStart.root(FromTheStart.open(DeviceHueListActivity.class));
		assertTrue(FromTheStart.waitClock(() -> HubWithNodes.find(list, v -> v.getTag() instanceof DeviceInfo) != null, 10000));
		HubWithNodes.tap(HubWithNodes.find(list, v -> v.getTag() instanceof DeviceInfo));
		FromTheStart.open(DeviceMgmtActivity.class);
		ColorLight lamp = hub.component(ColorLight.class);
		// the user leaves the naming for the app's start: what the Hue screens went on to is left
		FromTheStart.waitClock(() -> false, 2000);
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null)
			;
		Scene scene = SceneTestHub.createScene(hub, "Evening");

		SceneHueLightActionActivity action = addAction(scene, lamp, SceneHueLightActionActivity.class);
		HubWithNodes.tap(action.findViewById(R.id.circle_button_1));
		save(action, scene);
		run(scene);
		// the first bookmark the cloud gave the lamp: its colour at full brightness
		assertTrue("the lamp was not set", FromTheStart.waitClock(() -> bridge.getLightState("1").optBoolean("on"), 15000));
		assertEquals(254, bridge.getLightState("1").getInt("bri"));
		assertEquals(0.4573, bridge.getLightState("1").getJSONArray("xy").getDouble(0), 0.001);
	}

	@Test
	public void ledActionRunsOnTheHubsLed() throws Exception {
		hub = new HubWithNodes("HUB-0303", false);
		// the hub again, as the model with the LED
		Files.writeString(new File(RuntimeEnvironment.getApplication().getFilesDir(), "datastore.json").toPath(),
				"{\"sn\":\"HUB-0303\",\"password\":\"0000\",\"model\":\"SS302-US\"}");
		hub.restartHub();
		hub.cloud.pushTo(RuntimeEnvironment.getApplication(), "push-HUB-0303");
		hub.signIn();
		assertTrue("the hub did not start on its LED", HubWithNodes.waitFor(() -> hub.stick.getLedColor() == 2, 30000));
		// the name the sign-in screens gave the hub, which its own light goes by
		assertEquals("", hub.call(task -> hub.hub.setCoordinator("Home", "", "owner@example.com", "37.5665", "126.978", Boolean.FALSE, task)));
		assertEquals("", hub.call(task -> hub.hub.getDevices(task)));
		MultiColorLight led = hub.component(MultiColorLight.class);
		Scene scene = SceneTestHub.createScene(hub, "Evening");

		// the first colour button (blue), then OK
		SceneMultiColorActionActivity action = addAction(scene, led, SceneMultiColorActionActivity.class);
		HubWithNodes.tap(action.findViewById(R.id.color_button_1));
		save(action, scene);
		run(scene);
		assertTrue("the LED did not turn blue", HubWithNodes.waitFor(() -> hub.stick.getLedColor() == 1, 30000));
	}

	@Test
	public void voicePlayerActionRunsAtThePlayer() throws Exception {
		try (ServerSocket player = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			hub = new HubWithNodes("HUB-0092", false);
			// a voice player on the network in the hub's saved configuration, which the hub loads as it starts again
			MessageClient saver = new MessageClient(new StartupGateway() {
				{
					dataStore = new DataStore(RuntimeEnvironment.getApplication().getFilesDir());
					dataStore.load(new Callback(new Handler(Looper.getMainLooper()), "load", null));
				}
			});
			saver.selectServer(new Callback(new Handler(Looper.getMainLooper()), "select", null));
			HubWithNodes.waitFor(() -> false, 2000);
			saver.saveConfig(new JSONObject().put("devices", new JSONArray().put(new JSONObject().put("id", 5).put("type", "net")
					.put("nid", "vp1").put("net", new JSONObject().put("ip", "127.0.0.1").put("port", player.getLocalPort()))
					.put("cids", new JSONArray().put(7)))));
			HubWithNodes.waitFor(() -> false, 2000);
			hub.restartHub();
			hub.cloud.pushTo(RuntimeEnvironment.getApplication(), "push-HUB-0092");
			// the player takes the hub's connection while the hub starts
			Socket[] line = { null };
			new Thread(() -> {
				try {
					line[0] = player.accept();
				} catch (IOException e) {
				}
			}).start();
			hub.signIn();
			assertTrue("the hub did not connect to the player", HubWithNodes.waitFor(() -> line[0] != null, 30000));
			VoicePlayer speaker = hub.component(VoicePlayer.class);
			DeviceManager device = speaker.getDevice();
			assertEquals("", hub.call(task -> device.updateInfo("Speaker", "Home", task)));
			assertTrue(HubWithNodes.waitFor(() -> "Speaker".equals(device.getName()), 10000));
			Scene scene = SceneTestHub.createScene(hub, "Evening");

			// the check box, the third track, then Save
			SceneVoicePlayerActionActivity action = addAction(scene, speaker, SceneVoicePlayerActionActivity.class);
			HubWithNodes.tap(action.enabledCheckBox);
			HubWithNodes.tap(action.findViewById(R.id.option3_text));
			HubWithNodes.tap(action.findViewById(R.id.save_button));
			assertTrue(FromTheStart.waitClock(() -> current(scene).getActions().size() == 1, 10000));
			run(scene);
			assertTrue(HubWithNodes.waitFor(() -> line[0].getInputStream().available() > 0, 10000));
			line[0].setSoTimeout(10000);
			BufferedReader commands = new BufferedReader(new InputStreamReader(line[0].getInputStream()));
			JSONObject command;
			do
				command = new JSONObject(commands.readLine());
			while (!command.has("track"));
			assertEquals(3, command.getInt("track"));
			line[0].close();
		}
	}

	@Test
	public void thermostatActionIsSetOnTheWheel() throws Exception {
		hub = SceneTestHub.start("HUB-0094");
		hub.include(new StandInNode(0x08, 0x06, new byte[] { 0x31, 0x40, 0x43, 0x72, (byte) 0x86 }, 0x7f01, 0x0008, 0x0001, 1), "Attic");
		Thermostat attic = hub.component(Thermostat.class);
		Scene scene = SceneTestHub.createScene(hub, "Evening");

		SceneThermostatActionActivity action = addAction(scene, attic, SceneThermostatActionActivity.class);
		// the mode pager swiped on to heating; its wheel (from 20 degrees) drawn up by one shown item, twice, then OK
		ViewPager pager = (ViewPager) action.findViewById(R.id.modePager);
		for (int swipes = 0; swipes < 3 && !shownMode(pager).equals("heating"); swipes++)
			drag(pager, -pager.getWidth() * 0.8f, 0);
		assertEquals("heating", shownMode(pager));
		WheelView wheel = action.coolWheel;
		drag(wheel, 0, -wheel.getHeight());
		drag(wheel, 0, -wheel.getHeight());
		save(action, scene);
		SceneManager scenes = hub.hub.getSceneService();
		assertEquals("", hub.call(scenes::fetchScenes));
		ThermostatComponent saved = (ThermostatComponent) scenes.findScene(scene.getLabel()).getActions().get(0);
		assertEquals(ThermostatMode.HEAT, saved.getMode());
		assertEquals(22.0, saved.getHeat(), 0.01);
	}

	/** Home's scene tile, the scene's row, the detail's action tab, its menu: add, the device row, the component's row: its action screen. */
	private <T extends Activity> T addAction(Scene scene, Object component, Class<T> screen) throws Exception {
		SceneListActivity list = SceneTestHub.openList(hub);
		assertTrue(FromTheStart.waitClock(() -> HubWithNodes.find(FromTheStart.root(list), SceneListItemView.class, scene.getSerial()) != null, 10000));
		HubWithNodes.tap(HubWithNodes.find(FromTheStart.root(list), SceneListItemView.class, scene.getSerial()));
		SceneTriggerActionDetailActivity detail = FromTheStart.open(SceneTriggerActionDetailActivity.class);
		HubWithNodes.tap(detail.findViewById(R.id.action_tab));
		SceneTestHub.menu(detail, R.id.titlebar_more_item1);
		HubWithNodes.tap(detail.findViewById(R.id.device_action_row));
		SceneAddDeviceActionActivity devices = FromTheStart.open(SceneAddDeviceActionActivity.class);
		assertTrue(FromTheStart.waitClock(() -> HubWithNodes.find(FromTheStart.root(devices), v -> v.getTag() == component) != null, 5000));
		HubWithNodes.tap(HubWithNodes.find(FromTheStart.root(devices), v -> v.getTag() == component));
		return FromTheStart.open(screen);
	}

	/** The action screen's OK: the scene has the action. */
	private void save(Activity action, Scene scene) throws Exception {
		HubWithNodes.tap(action.findViewById(R.id.titlebar_right_button));
		assertTrue(FromTheStart.waitClock(() -> current(scene).getActions().size() == 1, 10000));
	}

	/** A finger drawn from the view's centre by the given distances. */
	private static void drag(View view, float byX, float byY) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		View window = view.getRootView();
		long now = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 4; i++)
			window.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, MotionEvent.ACTION_MOVE, x + byX * i / 4, y + byY * i / 4, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x + byX, y + byY, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** The name on the page the mode pager settles on. */
	private static String shownMode(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth())
				return ((TextView) pager.getChildAt(i).findViewById(R.id.tv_mode_name)).getText().toString();
		return "";
	}

	/** The app's scene as it holds it now (a scene list loaded again holds new ones). */
	private Scene current(Scene scene) {
		return hub.hub.getSceneService().findScene(scene.getLabel());
	}

	/** Back to the list, the scene's check box: on. */
	private void run(Scene scene) throws Exception {
		while (!(FromTheStart.top() instanceof SceneListActivity))
			FromTheStart.back();
		SceneListItemView item = HubWithNodes.find(FromTheStart.root(FromTheStart.top()), SceneListItemView.class, scene.getSerial());
		HubWithNodes.tap(item.findViewById(R.id.sceneCheckBox));
		assertTrue(FromTheStart.waitClock(() -> current(scene).isEnabled(), 10000));
	}
}
