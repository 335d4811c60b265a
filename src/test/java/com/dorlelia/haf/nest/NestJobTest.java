package com.dorlelia.haf.nest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.dorlelia.haf.cloud.bayeux.CommandChannelRouter;
import com.dorlelia.haf.core.DeviceManager;
import com.dorlelia.haf.device.Thermostat;
import com.dorlelia.haf.startup.Callback;
import com.firebase.client.Firebase;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A registered Nest thermostat's heat set point is read from the data tree and then changed. */
@RunWith(RobolectricTestRunner.class)
public class NestJobTest {
	private NestDataStandIn standIn;

	@After
	public void tearDown() {
		if (standIn != null) {
			standIn.stop();
		}
	}

	@Test
	public void thermostatSetpointIsReadAndChanged() throws Exception {
		Thermostat thermostat = registerThermostat("heat");
		waitFor(thermostat, 20.5);
		assertEquals(20.5, heatSetpoint(thermostat), 0.001);

		// the cloud's set point command for the thermostat's component
		thermostat.onStatesChanged(new JSONObject().put("setpoint", new JSONObject().put("heat", 22.0)));
		waitFor(thermostat, 22.0);
		assertEquals(22.0, ((Number) standIn.get("devices/thermostats/t1/target_temperature_c")).doubleValue(), 0.001);
		assertEquals(22.0, heatSetpoint(thermostat), 0.001);
	}

	@Test
	public void setpointIsNotWrittenWhileTheThermostatIsOff() throws Exception {
		Thermostat thermostat = registerThermostat("off");
		// read once the ambient temperature has come in
		for (int i = 0; i < 50 && thermostat.toJson().getJSONObject("states").optDouble("temperature") != 19.0; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		thermostat.onStatesChanged(new JSONObject().put("setpoint", new JSONObject().put("heat", 25.0)));
		waitFor(thermostat, 25.0);
		assertEquals(20.5, ((Number) standIn.get("devices/thermostats/t1/target_temperature_c")).doubleValue(), 0.001);
	}

	/** A stand-in tree with thermostat t1 in the given mode, and the thermostat registered on the hub. */
	private Thermostat registerThermostat(String mode) throws Exception {
		standIn = new NestDataStandIn();
		standIn.acceptToken("c.test-token");
		standIn.set("devices/thermostats/t1", NestDataStandIn.parse("{\"hvac_mode\":\"" + mode + "\","
				+ "\"target_temperature_c\":20.5,\"ambient_temperature_c\":19.0,\"fan_timer_active\":false,"
				+ "\"humidity\":45,\"software_version\":\"4.1\",\"is_online\":true}"));
		System.setProperty("haf.nest.url", standIn.getUrl());
		Firebase.setAndroidContext(RuntimeEnvironment.getApplication());

		CommandChannelRouter router = new CommandChannelRouter();
		DeviceManager registry = new DeviceManager();
		NestManager manager = new NestManager(router, new JSONObject().put("access_token", "c.test-token"));
		manager.setRegistry(registry);
		manager.execute(new Callback(new Handler(), "start nest manager", null));
		router.handle(new JSONObject().put("type", "command").put("name", "register_nest").put("params",
				new JSONObject().put("nest", new JSONObject().put("type", "thermostat").put("nest_device_id", "t1")
						.put("structure_id", "s1").put("name", "Hall"))));
		Thermostat thermostat = null;
		for (Object component : registry.getComponents()) {
			if (component instanceof Thermostat) {
				thermostat = (Thermostat) component;
			}
		}
		assertNotNull(thermostat);
		return thermostat;
	}

	private static void waitFor(Thermostat thermostat, double heat) throws Exception {
		for (int i = 0; i < 30 && heatSetpoint(thermostat) != heat; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static double heatSetpoint(Thermostat thermostat) throws Exception {
		return thermostat.toJson().getJSONObject("states").getJSONObject("setpoint").getDouble("heat");
	}
}
