package com.dorlelia.haf.hue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.dorlelia.haf.cloud.bayeux.CommandChannelRouter;
import com.dorlelia.haf.core.DeviceManager;
import com.dorlelia.haf.device.HueLightComponent;
import com.dorlelia.haf.hue2.HueBridgeDevice;
import com.dorlelia.haf.startup.Callback;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A stand-in bridge on loopback is found and paired, and one of its lights is registered and switched on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HueJobTest {
	private HueBridgeStandIn standIn;
	private HueManager manager;

	@After
	public void tearDown() {
		if (manager != null) {
			manager.stop();
		}
		if (standIn != null) {
			standIn.stop();
		}
	}

	@Test
	public void lightIsPairedAndSwitched() throws Exception {
		standIn = new HueBridgeStandIn();
		standIn.addLight("1", "Hue color lamp 1", "LCT007");
		System.setProperty("haf.hue.search.host", "127.0.0.1");
		System.setProperty("haf.hue.search.port", Integer.toString(standIn.getSearchPort()));

		CommandChannelRouter router = new CommandChannelRouter();
		DeviceManager registry = new DeviceManager();
		manager = new HueManager(router);
		manager.setRegistry(registry);
		manager.start(new Callback(new Handler(), "start hue manager", null));

		standIn.pressLinkButton();
		router.handle(new JSONObject().put("type", "command").put("name", "probe_hue")
				.put("params", new JSONObject().put("mode", "start")));
		// the bridge is polled for pairing every second of the (paused) clock
		for (int i = 0; i < 150 && manager.bridges.isEmpty(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertEquals(1, manager.bridges.size());
		HueBridgeDevice bridgeDevice = (HueBridgeDevice) manager.bridges.values().iterator().next();
		HueBridge bridge = bridgeDevice.getBridge();
		assertNotNull(bridge.getToken());
		assertEquals(standIn.getBaseUrl(), bridge.getBridgeId());

		router.handle(new JSONObject().put("type", "command").put("name", "register_hue_light")
				.put("params", new JSONObject().put("hue_light", new JSONObject().put("bridge_id", bridge.getId())
						.put("hue_light_id", "1").put("model", "LCT007").put("name", "lamp"))));
		HueLightComponent light = null;
		for (Object device : registry.getComponents()) {
			if (device instanceof HueLightComponent) {
				light = (HueLightComponent) device;
			}
		}
		assertNotNull(light);

		// the cloud's state change for the light's component
		light.onStatesChanged(new JSONObject().put("oper", "on").put("bright", 200));
		for (int i = 0; i < 50 && !standIn.getLightState("1").optBoolean("on"); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertTrue(standIn.getLightState("1").getBoolean("on"));
		assertEquals(200, standIn.getLightState("1").getInt("bri"));
	}

	@Test
	public void pairingIsRefusedUntilTheLinkButtonIsPressed() throws Exception {
		standIn = new HueBridgeStandIn();
		HueBridge bridge = new HueBridge(new Handler(), standIn.getBaseUrl(), "hue bridge");
		try {
			bridge.authenticate();
			fail();
		} catch (HueBridgeException e) {
			assertEquals("101", e.errorType);
		}
		standIn.pressLinkButton();
		assertNotNull(bridge.authenticate().getString("username"));
	}
}
