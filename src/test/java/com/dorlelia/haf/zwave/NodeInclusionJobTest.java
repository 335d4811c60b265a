package com.dorlelia.haf.zwave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorlelia.bagon.activity.HubWithNodes;
import com.dorlelia.bagon.device2.DoorLock;
import com.dorlelia.bagon.device2.TemperatureSensor;
import com.dorlelia.bagon.device2.Thermostat;
import com.dorlelia.haf.zwave.standin.StandInNode;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Vendor nodes included through the app's inclusion screen, the stand-in nodes answering what the
 * stack asks: a multi-sensor with its temperature, a lock with user codes and its association to
 * the hub, a thermostat with its fan, and a node with configuration whose options reach the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = HubWithNodes.StickConnection.class)
public class NodeInclusionJobTest extends HubWithNodes.JobTest {

	@Test
	public void vendorNodesAreIncludedWithTheirComponents() throws Exception {
		hub = new HubWithNodes("HUB-0151");
		StandInNode sensor = new StandInNode(0x21, 0x01, new byte[] { 0x31, 0x71, 0x72, (byte) 0x86, (byte) 0x80, (byte) 0x85 },
				0x14D, 1, 1, 1);
		sensor.setSensorValue(23.5);
		hub.include(sensor, "Hall sensor");
		TemperatureSensor temperature = hub.component(TemperatureSensor.class);
		assertTrue(HubWithNodes.waitFor(() -> temperature.getValue() == 23.5, 10000));

		StandInNode lock = new StandInNode(0x40, 0x03, new byte[] { 0x62, 0x63, (byte) 0x85, (byte) 0x80, 0x72, (byte) 0x86 },
				0x7f01, 3, 2, 0);
		hub.include(lock, "Front door");
		assertTrue(HubWithNodes.waitFor(() -> hub.component(DoorLock.class).getMaxUserCodes() == 10, 10000));
		assertEquals(Collections.singleton(1), lock.getGroup(1));

		StandInNode thermostat = new StandInNode(0x08, 0x06, new byte[] { 0x31, 0x40, 0x42, 0x43, 0x44, 0x72, (byte) 0x86 },
				0x98, 0x6401, 0x107, 1);
		hub.include(thermostat, "Hall");
		assertTrue(hub.component(Thermostat.class).hasFanModes());

		StandInNode airConditioner = new StandInNode(0x08, 0x06,
				new byte[] { 0x31, 0x40, 0x43, 0x44, 0x70, 0x72, (byte) 0x86, (byte) 0x80, (byte) 0x85 }, 0x5254, 0x100, 0x8377, 1);
		String id = hub.include(airConditioner, "Bedroom");
		// its configuration parameters reached the app, which offers the device's options
		assertTrue(HubWithNodes.waitFor(() -> hub.hub.getDevice(id).isConfigurable(), 10000));
	}
}
