package com.dorlelia.bagon.activity.thermostat;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.dorlelia.bagon.activity.HubWithNodes;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.device2.Thermostat;
import com.dorlelia.bagon.device2.ThermostatMode;
import com.dorlelia.haf.zwave.standin.StandInNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Thermostat job through the cloud stand-in and the hub on its stand-in stick: in heat mode the
 * set point picked on the wheel is applied and reaches the thermostat node.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = HubWithNodes.StickConnection.class)
public class ThermostatJobTest extends HubWithNodes.JobTest {
	@Test
	public void setPointIsChanged() throws Exception {
		StandInNode node = new StandInNode(0x08, 0x06, new byte[] { 0x31, 0x40, 0x43, 0x72, (byte) 0x86 },
				0x7f01, 0x0008, 0x0001, 1);
		hub = new HubWithNodes("HUB-0013");
		hub.include(node, "Hall");
		final Thermostat[] thermostat = { null };
		assertTrue("the app has no thermostat", HubWithNodes.waitFor(() -> {
			for (Object c : hub.hub.getComponents())
				if (c instanceof Thermostat)
					thermostat[0] = (Thermostat) c;
			return thermostat[0] != null;
		}, 30000));
		assertTrue(hub.call(task -> thermostat[0].setMode(ThermostatMode.HEAT, task)).isEmpty());

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThermostatActivity.class)
				.putExtra("component_id", ((Component) thermostat[0]).getLabel());
		ThermostatActivity screen = Robolectric.buildActivity(ThermostatActivity.class, intent).setup().get();
		screen.showUpdateComplete();
		HubWithNodes.waitFor(() -> false, 500);
		screen.modeIndex = thermostat[0].getSupportedModes().indexOf(ThermostatMode.HEAT);
		screen.primaryWheel.setCurrentItem(22);
		new ApplySetpointClickListener(screen).onClick(null);

		assertTrue("the set point did not reach the thermostat", HubWithNodes.waitFor(() -> node.getSetpoint(1) == 22.0, 30000));
	}
}
