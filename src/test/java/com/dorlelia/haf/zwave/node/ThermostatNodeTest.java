package com.dorlelia.haf.zwave.node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.dorlelia.haf.core.DeviceManager;
import com.dorlelia.haf.device.EcoThermostatComponent;
import com.dorlelia.haf.device.RemotecThermostat;
import com.dorlelia.haf.device.Thermostat;
import com.dorlelia.haf.zwave.StickConnectionShadow;
import com.dorlelia.haf.zwave.StickSetup;
import com.dorlelia.haf.zwave.ZwaveFrame;
import com.dorlelia.haf.zwave.node.generic.GenericThermostat;
import com.dorlelia.haf.zwave.node.rtcoa.CT100;
import com.dorlelia.haf.zwave.standin.StandInNode;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** A node reporting the Radio Thermostat CT100 ids gets its vendor class, whose thermostat component sets its mode and heating setpoint. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StickConnectionShadow.class)
public class ThermostatNodeTest {

    @After
    public void tearDown() {
        StickSetup.stopControllers();
    }

    @Test
    public void vendorThermostatTakesModeAndSetpoint() throws Exception {
        final StandInNode thermostat = new StandInNode(0x08, 0x06,
                new byte[] {0x31, 0x40, 0x42, 0x43, 0x44, 0x72, (byte) 0x86}, 0x98, 0x6401, 0x107, 1);
        DeviceManager devices = NodeTests.included(thermostat,
                "{\"type\":\"zwave\",\"nodeid\":2,\"gtype\":8,\"stype\":6,"
                + "\"manufacturer\":152,\"producttype\":25601,\"productid\":263,\"ccs\":[49,64,66,67,68,114,134]}");
        Thermostat component = NodeTests.find(devices, Thermostat.class);
        assertEquals(CT100.class, NodeTests.nodeOf(devices, component).getClass());

        component.onStatesChanged(new JSONObject("{\"mode\":\"heat\"}"));
        assertTrue(StickSetup.waitFor(() -> thermostat.getThermostatMode() == 1, 5000));
        component.onStatesChanged(new JSONObject("{\"setpoint\":{\"heat\":22.5}}"));
        assertTrue(StickSetup.waitFor(() -> thermostat.getSetpoint(1) == 22.5, 5000));
    }

    /** A Remotec ZXT120 air conditioner reporting that it runs in auto mode shows auto on its thermostat. */
    @Test
    public void airConditionerReportingAutoShowsAuto() throws Exception {
        DeviceManager devices = NodeTests.included(new StandInNode(0x08, 0x06, new byte[] {0x31, 0x40, 0x43, 0x44, 0x70, (byte) 0x80, 0x72, (byte) 0x86}, 0x5254, 0x100, 0x8377, 1),
                "{\"type\":\"zwave\",\"nodeid\":2,\"gtype\":8,\"stype\":6,"
                + "\"manufacturer\":21076,\"producttype\":256,\"productid\":33655,\"ccs\":[49,64,67,68,112,128,114,134]}");
        final RemotecThermostat component = NodeTests.find(devices, RemotecThermostat.class);
        byte[] frame = {0x01, 0x09, 0x00, 0x04, 0x00, 0x02, 0x03, 0x40, 0x03, 0x03, 0};
        frame[10] = ZwaveFrame.checksum(frame, 1, 9);
        NodeTests.stick.injectRaw(frame);
        assertTrue(StickSetup.waitFor(() -> "auto".equals(component.toJson().getJSONObject("states").optString("mode")), 5000));
    }

    /** An Intermatic CA8900, off, given a heating setpoint is put in heat for it and then back off, though it reports heat meanwhile. */
    @Test
    public void setpointOfAnotherModeRestoresTheMode() throws Exception {
        final StandInNode thermostat = new StandInNode(0x08, 0x06, new byte[] {0x31, 0x40, 0x42, 0x43, 0x72, (byte) 0x86}, 5, 0x4341, 0x8900, 1);
        DeviceManager devices = NodeTests.included(thermostat, "{\"type\":\"zwave\",\"nodeid\":2,\"gtype\":8,\"stype\":6,"
                + "\"manufacturer\":5,\"producttype\":17217,\"productid\":35072,\"ccs\":[49,64,66,67,114,134]}");
        final EcoThermostatComponent component = NodeTests.find(devices, EcoThermostatComponent.class);
        component.onStatesChanged(new JSONObject("{\"setpoint\":{\"heat\":22.5}}"));
        assertTrue(StickSetup.waitFor(() -> thermostat.getThermostatMode() == 1, 5000));
        byte[] frame = {0x01, 0x09, 0x00, 0x04, 0x00, 0x02, 0x03, 0x40, 0x03, 0x01, 0};
        frame[10] = ZwaveFrame.checksum(frame, 1, 9);
        NodeTests.stick.injectRaw(frame);
        assertTrue(StickSetup.waitFor(() -> "heat".equals(component.toJson().getJSONObject("states").optString("mode")), 5000));
        assertTrue(StickSetup.waitFor(() -> {
            ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
            return thermostat.getSetpoint(1) == 22.5 && thermostat.getThermostatMode() == 0;
        }, 5000));
    }

    /** A secure thermostat listing its sensor (with no temperature entry) and fan mode only among its secure classes is registered. */
    @Test
    public void secureOnlySensorAndFanThermostatIsRegistered() throws Exception {
        StandInNode thermostat = new StandInNode(0x08, 0x06, new byte[] {0x40, 0x43, 0x44, 0x72, (byte) 0x86}, 0x7f01, 1, 1, 1);
        DeviceManager devices = NodeTests.included(thermostat,
                "{\"type\":\"zwave\",\"nodeid\":2,\"gtype\":8,\"stype\":6,\"manufacturer\":32513,"
                + "\"producttype\":1,\"productid\":1,\"ccs\":[64,67,86,114,134,152],\"sccs\":[49,68]}");
        assertEquals(GenericThermostat.class, NodeTests.nodeOf(devices, NodeTests.find(devices, Thermostat.class)).getClass());
    }
}
