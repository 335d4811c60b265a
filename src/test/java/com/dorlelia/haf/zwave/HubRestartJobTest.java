package com.dorlelia.haf.zwave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.dorlelia.bagon.activity.HubWithNodes;
import com.dorlelia.bagon.device2.BinarySwitch;
import com.dorlelia.bagon.device2.TemperatureSensor;
import com.dorlelia.haf.zwave.standin.StandInNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The hub stopped and started again on the same stick keeps the device it included and reports
 * it anew; a node on the stick the hub never included becomes a device once it announces itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HubWithNodes.StickConnection.class)
public class HubRestartJobTest extends HubWithNodes.JobTest {

	private double temperature() {
		for (Object c : hub.hub.getComponents())
			if (c instanceof TemperatureSensor)
				return ((TemperatureSensor) c).getValue();
		return Double.NaN;
	}

	private boolean hasSwitch() {
		for (Object c : hub.hub.getComponents())
			if (c instanceof BinarySwitch)
				return true;
		return false;
	}

	@Test
	public void restartedHubKeepsItsDevices() throws Exception {
		hub = new HubWithNodes("HUB-0155");
		StandInNode sensor = new StandInNode(0x21, 0x01, new byte[] { 0x31, 0x71, 0x72, (byte) 0x86, (byte) 0x80, (byte) 0x85 },
				0x14D, 1, 1, 1);
		sensor.setSensorValue(21.5);
		hub.include(sensor, "Hall sensor");
		assertTrue(HubWithNodes.waitFor(() -> temperature() == 21.5, 10000));
		StandInNode lamp = new StandInNode(0x10, 0x01, new byte[] { 0x25, 0x72, (byte) 0x86 }, 0x7f01, 1, 1, 1);
		hub.stick.addIncludedNode(lamp, 7);

		sensor.setSensorValue(25.0);
		hub.restartHub();
		assertTrue("the restarted hub did not report the sensor", HubWithNodes.waitFor(
				() -> hub.call(task -> hub.hub.getDevices(task)).isEmpty() && temperature() == 25.0, 30000));

		assertEquals(false, hasSwitch());
		hub.stick.pressButton(lamp);
		assertTrue("the announced node did not become a device", HubWithNodes.waitFor(this::hasSwitch, 20000));
	}
}
