package com.dorlelia.haf.zwave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorlelia.haf.device.BinarySwitch;
import com.dorlelia.haf.device.TemperatureSensor;
import com.dorlelia.haf.zwave.node.AbstractZWaveNode;
import com.dorlelia.haf.zwave.standin.StandInNode;
import com.dorlelia.haf.zwave.standin.StandInStick;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Nodes loaded from the configuration at start: the device layer switches one through its switch
 * component, and reads a temperature from the other into its sensor component.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = StickConnectionShadow.class)
public class NodeStateTest {

    @After
    public void stopControllers() {
        StickSetup.stopControllers();
    }

    @Test
    public void switchComponentTurnsNodeOnAndOff() throws Exception {
        StandInStick stick = new StandInStick(0x0C0FFEE1);
        final StandInNode node = new StandInNode(0x10, 0x01, new byte[] {0x25, 0x72, (byte) 0x86}, 0x7f01, 0x0001, 0x0001, 1);
        stick.addIncludedNode(node, 2);
        NodeManager manager = StickSetup.startNodeManager(StickSetup.startController(stick));

        manager.handleInfo(new JSONObject("{\"type\":\"zwave\",\"nodeid\":2,\"gtype\":16,\"stype\":1,"
                + "\"manufacturer\":32513,\"producttype\":1,\"productid\":1,\"ccs\":[37,114,134]}"));
        BinarySwitch component = null;
        for (Object c : manager._currentNetwork.getComponents())
            if (c instanceof BinarySwitch)
                component = (BinarySwitch) c;
        assertNotNull(component);

        component.onStatesChanged(new JSONObject("{\"admin\":\"on\"}"));
        assertTrue(StickSetup.waitFor(node::isOn, 5000));
        component.onStatesChanged(new JSONObject("{\"admin\":\"off\"}"));
        assertTrue(StickSetup.waitFor(() -> !node.isOn(), 5000));
    }

    @Test
    public void sensorValueReachesComponent() throws Exception {
        StandInStick stick = new StandInStick(0x0C0FFEE1);
        StandInNode node = new StandInNode(0x21, 0x01, new byte[] {0x31, 0x72, (byte) 0x86}, 0x7f01, 0x0002, 0x0001, 1);
        node.setSensorValue(21.5);
        stick.addIncludedNode(node, 3);
        NodeManager manager = StickSetup.startNodeManager(StickSetup.startController(stick));

        manager.handleInfo(new JSONObject("{\"type\":\"zwave\",\"nodeid\":3,\"gtype\":33,\"stype\":1,"
                + "\"manufacturer\":32513,\"producttype\":2,\"productid\":1,\"ccs\":[49,114,134],\"sensors\":[1]}"));
        AbstractZWaveNode sensorNode = manager.nodes.getFirst();
        StickSetup.Done fetched = new StickSetup.Done();
        sensorNode.onInterview(fetched);
        assertTrue(StickSetup.waitFor(() -> fetched.succeeded, 5000));

        TemperatureSensor component = null;
        for (Object c : manager._currentNetwork.getComponents())
            if (c instanceof TemperatureSensor)
                component = (TemperatureSensor) c;
        assertNotNull(component);
        assertEquals(21.5, component.toJson().getJSONObject("states").getDouble("temperature"), 0.001);
    }
}
