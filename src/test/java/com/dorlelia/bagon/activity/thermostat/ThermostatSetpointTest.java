package com.dorlelia.bagon.activity.thermostat;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A set point of -1 means "leave it": nothing is sent and nothing is left pending. */
@RunWith(RobolectricTestRunner.class)
public class ThermostatSetpointTest {

	@Test
	public void minusOneLeavesBothSetpointsAlone() {
		ThermostatActivity activity = Robolectric.buildActivity(ThermostatActivity.class).get();

		ThermostatActivity.sendHeatCoolSetpoints(activity, -1, -1);
		ThermostatActivity.sendEcoSetpoints(activity, -1, -1);

		assertFalse(activity.heatSetPending);
		assertFalse(activity.coolSetPending);
		assertFalse(activity.setpointUpPending);
		assertFalse(activity.setpointDownPending);
	}
}
