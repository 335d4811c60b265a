package com.dorlelia.haf.zwave.node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.dorlelia.haf.core.DeviceManager;
import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.device.BinarySwitch;
import com.dorlelia.haf.device.SmartSwitch;
import com.dorlelia.haf.device.ValveComponent;
import com.dorlelia.haf.device.ZwBasicSwitch;
import com.dorlelia.haf.zwave.NetworkKey;
import com.dorlelia.haf.zwave.StickConnectionShadow;
import com.dorlelia.haf.zwave.StickSetup;
import com.dorlelia.haf.zwave.ZwaveFrame;
import com.dorlelia.haf.zwave.node.aeonlab.SmartEnergySwitch;
import com.dorlelia.haf.zwave.standin.StandInNode;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A node reporting the AeonLab Smart Energy Switch ids gets its vendor class, whose smart switch
 * component turns the node on and off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StickConnectionShadow.class)
public class SwitchNodeTest {

    @After
    public void tearDown() {
        StickSetup.stopControllers();
    }

    @Test
    public void vendorSwitchTurnsOnAndOff() throws Exception {
        final StandInNode plug = StandInNode.switchWithTemperature();
        DeviceManager devices = NodeTests.included(plug,
                "{\"type\":\"zwave\",\"nodeid\":2,\"gtype\":16,\"stype\":1,"
                + "\"manufacturer\":134,\"producttype\":3,\"productid\":6,\"ccs\":[37,49,114,134]}");
        SmartSwitch component = NodeTests.find(devices, SmartSwitch.class);
        assertEquals(SmartEnergySwitch.class, NodeTests.nodeOf(devices, component).getClass());

        component.onStatesChanged(new JSONObject("{\"admin\":\"on\"}"));
        assertTrue(StickSetup.waitFor(plug::isOn, 5000));
        component.onStatesChanged(new JSONObject("{\"admin\":\"off\"}"));
        assertTrue(StickSetup.waitFor(() -> !plug.isOn(), 5000));
    }

    @Test
    public void switchWithoutMeterIsFetchedWithoutMeterGets() throws Exception {
        DeviceManager devices = NodeTests.included(new StandInNode(0x10, 0x01, new byte[] {0x25, 0x72, (byte) 0x86}, 0x7f01, 1, 1, 1),
                "{\"type\":\"zwave\",\"nodeid\":2,\"gtype\":16,\"stype\":1,"
                + "\"manufacturer\":32513,\"producttype\":1,\"productid\":1,\"ccs\":[37,114,134]}");
        AbstractZWaveNode node = NodeTests.nodeOf(devices, NodeTests.find(devices, BinarySwitch.class));

        int before = NodeTests.stick.getRequests().size();
        StickSetup.Done fetched = new StickSetup.Done();
        node.fetch(fetched);
        assertTrue(StickSetup.waitFor(() -> fetched.succeeded, 5000));
        for (byte[] request : NodeTests.stick.getRequests().subList(before, NodeTests.stick.getRequests().size()))
            assertFalse(request.length > 4 && request[1] == 0x13 && request[4] == 0x32);
    }

    /** An unknown node with wake-up listed only securely takes a network key. */
    @Test
    public void unknownNodeWithSecureWakeUpTakesKey() throws Exception {
        DeviceManager devices = NodeTests.included(new StandInNode(0x07, 0x01, new byte[] {0x20, (byte) 0x98, 0x72, (byte) 0x86}, 0x7f02, 1, 1, 0),
                "{\"type\":\"zwave\",\"nodeid\":2,\"gtype\":7,\"stype\":1,"
                + "\"manufacturer\":32514,\"producttype\":1,\"productid\":1,\"ccs\":[32,152,114,134],\"sccs\":[132]}");
        AbstractZWaveNode node = NodeTests.nodeOf(devices, NodeTests.find(devices, ZwBasicSwitch.class));
        assertEquals(UnknownNode.class, node.getClass());
        node.setSecurityKey(new NetworkKey(new byte[16]));
    }

    /** A Dorlelia diffuser that reports it was reset locally (class 90, command 1) is marked as gone. */
    @Test
    public void diffuserResetLocallyIsMarked() throws Exception {
        DeviceManager devices = NodeTests.included(new StandInNode(0x11, 0x01, new byte[] {0x26, 0x25, 0x5A, 0x72, (byte) 0x86}, 0x14D, 0x201, 1, 0),
                "{\"type\":\"zwave\",\"nodeid\":2,\"gtype\":17,\"stype\":1,"
                + "\"manufacturer\":333,\"producttype\":513,\"productid\":1,\"ccs\":[38,37,90,114,134]}");
        AbstractZWaveNode node = NodeTests.nodeOf(devices, NodeTests.find(devices, ValveComponent.class));
        byte[] frame = {0x01, 0x08, 0x00, 0x04, 0x00, 0x02, 0x02, 0x5A, 0x01, 0};
        frame[9] = ZwaveFrame.checksum(frame, 1, 8);
        NodeTests.stick.injectRaw(frame);
        assertTrue(StickSetup.waitFor(node::isReady, 5000));
    }

    /** A Dorlelia diffuser sends the light colour set: parameter 2, one byte, red 4 (blue 1, green 2, red 4). */
    @Test
    public void diffuserSendsLightColour() throws Exception {
        DeviceManager devices = NodeTests.included(new StandInNode(0x11, 0x01, new byte[] {0x26, 0x25, 0x5A, 0x70, 0x72, (byte) 0x86}, 0x14D, 0x201, 1, 0),
                "{\"type\":\"zwave\",\"nodeid\":2,\"gtype\":17,\"stype\":1,"
                + "\"manufacturer\":333,\"producttype\":513,\"productid\":1,\"ccs\":[38,37,90,112,114,134]}");
        AbstractZWaveNode node = NodeTests.nodeOf(devices, NodeTests.find(devices, ValveComponent.class));
        node.setConfig(new JSONObject("{\"key\":\"lightcolor\",\"value\":\"red\"}"));
        assertTrue(StickSetup.waitFor(() -> NodeTests.stick.getRequests().stream().anyMatch(p -> p.length > 8
                && p[1] == 0x13 && p[4] == 0x70 && p[5] == 0x04 && p[6] == 2 && p[7] == 1 && p[8] == 4), 5000));
    }

    /** A Vision curtain relay module, a Remotec ZXT120 and a FortrezZ MIMOlite finish the callback of an option set (a value or a text) once it is sent. */
    @Test
    public void curtainRelayOutputTimeSetFinishes() throws Exception {
        Object[][] sets = {{0x10, 0x109, 0x200D, 0x0D03, "upoutputtime", 5}, {8, 0x5254, 0x100, 0x8377, "ctemp", 2}, {8, 0x5254, 0x100, 0x8377, "powerlevel", "highpower"},
                {0x10, 0x84, 0x453, 272, "lowerhigh", 187}, {0x10, 0x84, 0x453, 272, "digitalflag", "digital"}};
        for (Object[] n : sets) {
            DeviceManager devices = NodeTests.included(new StandInNode((Integer) n[0], 0x01, new byte[] {0x20, 0x70, 0x72, (byte) 0x86}, (Integer) n[1], (Integer) n[2], (Integer) n[3], 0),
                    "{\"type\":\"zwave\",\"nodeid\":2,\"id\":9,\"gtype\":" + n[0] + ",\"stype\":1,"
                    + "\"manufacturer\":" + n[1] + ",\"producttype\":" + n[2] + ",\"productid\":" + n[3] + ",\"ccs\":[32,112,114,134]}");
            AbstractZWaveNode node = ((ZwaveDevice) devices.getDevice(9)).getNode();
            StickSetup.Done set = new StickSetup.Done();
            if (n[5] instanceof String)
                node.setConfigText((String) n[4], (String) n[5], set);
            else
                node.setConfigValue((String) n[4], (Integer) n[5], set);
            assertTrue(node.getClass().getSimpleName() + " " + n[4], StickSetup.waitFor(() -> set.succeeded, 5000));
        }
    }
}
