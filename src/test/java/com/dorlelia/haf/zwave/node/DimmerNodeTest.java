package com.dorlelia.haf.zwave.node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.dorlelia.haf.core.DeviceManager;
import com.dorlelia.haf.device.ShadeDevice;
import com.dorlelia.haf.device.SmartDimmer;
import com.dorlelia.haf.zwave.StickConnectionShadow;
import com.dorlelia.haf.zwave.StickSetup;
import com.dorlelia.haf.zwave.node.aeonlab.SmartIlluminator;
import com.dorlelia.haf.zwave.standin.StandInNode;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A node reporting the AeonLab Smart Illuminator ids gets its vendor class, whose dimmer component
 * sets the node's level and turns it off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StickConnectionShadow.class)
public class DimmerNodeTest {

    @After
    public void tearDown() {
        StickSetup.stopControllers();
    }

    @Test
    public void vendorDimmerSetsLevel() throws Exception {
        final StandInNode lamp = new StandInNode(0x11, 0x01, new byte[] {0x26, 0x32, 0x72, (byte) 0x86}, 0x86, 3, 8, 0);
        DeviceManager devices = NodeTests.included(lamp,
                "{\"type\":\"zwave\",\"nodeid\":2,\"gtype\":17,\"stype\":1,"
                + "\"manufacturer\":134,\"producttype\":3,\"productid\":8,\"ccs\":[38,50,114,134]}");
        SmartDimmer dimmer = NodeTests.find(devices, SmartDimmer.class);
        assertEquals(SmartIlluminator.class, NodeTests.nodeOf(devices, dimmer).getClass());

        dimmer.onStatesChanged(new JSONObject("{\"switch\":\"on\",\"level\":30}"));
        assertTrue(StickSetup.waitFor(() -> lamp.getLevel() == 30, 5000));

        dimmer.onStatesChanged(new JSONObject("{\"switch\":\"off\"}"));
        assertTrue(StickSetup.waitFor(() -> lamp.getLevel() == 0, 5000));
    }

    /** A Fibaro roller shutter finishes the callback of an option set once it is sent. */
    @Test
    public void shutterOptionSetFinishes() throws Exception {
        DeviceManager devices = NodeTests.included(new StandInNode(0x11, 0x06, new byte[] {0x26, 0x70, 0x72, (byte) 0x86}, 0x10F, 0x301, 0x1001, 0),
                "{\"type\":\"zwave\",\"nodeid\":2,\"gtype\":17,\"stype\":6,"
                + "\"manufacturer\":271,\"producttype\":769,\"productid\":4097,\"ccs\":[38,112,114,134]}");
        AbstractZWaveNode node = NodeTests.nodeOf(devices, NodeTests.find(devices, ShadeDevice.class));
        StickSetup.Done set = new StickSetup.Done();
        node.setConfigValue("operatingmode", 2, set);
        assertTrue(StickSetup.waitFor(() -> set.succeeded, 5000));
    }

    /** A Fibaro roller shutter sends a venetian blind countdown time of 300 (parameter 12) in two bytes, 1 and 44. */
    @Test
    public void shutterSendsTwoByteOptionWhole() throws Exception {
        DeviceManager devices = NodeTests.included(new StandInNode(0x11, 0x06, new byte[] {0x26, 0x70, 0x72, (byte) 0x86}, 0x10F, 0x301, 0x1001, 0),
                "{\"type\":\"zwave\",\"nodeid\":2,\"gtype\":17,\"stype\":6,"
                + "\"manufacturer\":271,\"producttype\":769,\"productid\":4097,\"ccs\":[38,112,114,134]}");
        NodeTests.nodeOf(devices, NodeTests.find(devices, ShadeDevice.class)).setConfig(new JSONObject("{\"key\":\"venetianblindcount\",\"value\":300}"));
        assertTrue(StickSetup.waitFor(() -> NodeTests.stick.getRequests().stream().anyMatch(p -> p.length > 9
                && p[1] == 0x13 && p[4] == 0x70 && p[5] == 0x04 && p[6] == 12 && p[7] == 2 && p[8] == 1 && p[9] == 44), 5000));
    }

    /** A Fibaro roller shutter's interview sets the countdown and motor operation times (parameters 12 and 22) in two bytes and finishes. */
    @Test
    public void shutterInterviewFinishes() throws Exception {
        DeviceManager devices = NodeTests.included(new StandInNode(0x11, 0x06, new byte[] {0x26, 0x70, 0x72, (byte) 0x86}, 0x10F, 0x301, 0x1001, 0),
                "{\"type\":\"zwave\",\"nodeid\":2,\"gtype\":17,\"stype\":6,"
                + "\"manufacturer\":271,\"producttype\":769,\"productid\":4097,\"ccs\":[38,112,114,134]}");
        StickSetup.Done interviewed = new StickSetup.Done();
        NodeTests.nodeOf(devices, NodeTests.find(devices, ShadeDevice.class)).onInterview(interviewed);
        assertTrue(StickSetup.waitFor(() -> interviewed.succeeded, 5000));
        assertTrue(NodeTests.stick.getRequests().stream().anyMatch(p -> p.length > 9 && p[1] == 0x13 && p[4] == 0x70 && p[5] == 0x04 && p[6] == 22 && p[7] == 2));
    }
}
