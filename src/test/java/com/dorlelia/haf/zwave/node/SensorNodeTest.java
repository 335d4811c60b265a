package com.dorlelia.haf.zwave.node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.dorlelia.haf.core.DeviceManager;
import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.device.DoorWindowSensor;
import com.dorlelia.haf.device.LuminanceLuxSensor;
import com.dorlelia.haf.device.TemperatureSensor;
import com.dorlelia.haf.zwave.StickConnectionShadow;
import com.dorlelia.haf.zwave.StickSetup;
import com.dorlelia.haf.zwave.node.dorlelia.DKN1000;
import com.dorlelia.haf.zwave.node.generic.GenericWallController;
import com.dorlelia.haf.zwave.standin.StandInNode;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** A node reporting the DKN1000 multi-sensor ids gets its vendor class, whose fetch reads the temperature into its sensor component. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StickConnectionShadow.class)
public class SensorNodeTest {

    @After
    public void tearDown() {
        StickSetup.stopControllers();
    }

    @Test
    public void vendorSensorValueReachesComponent() throws Exception {
        StandInNode sensor = new StandInNode(0x21, 0x01, new byte[] {0x31, 0x71, 0x72, (byte) 0x86}, 0x14D, 1, 1, 1);
        sensor.setSensorValue(23.5);
        DeviceManager devices = NodeTests.included(sensor,
                "{\"type\":\"zwave\",\"nodeid\":2,\"gtype\":33,\"stype\":1,"
                + "\"manufacturer\":333,\"producttype\":1,\"productid\":1,\"ccs\":[49,113,114,134]}");
        final TemperatureSensor temperature = NodeTests.find(devices, TemperatureSensor.class);
        AbstractZWaveNode node = NodeTests.nodeOf(devices, temperature);
        assertEquals(DKN1000.class, node.getClass());

        node.fetch(new StickSetup.Done());
        assertTrue(StickSetup.waitFor(() -> temperature.toJson().getJSONObject("states").optDouble("temperature") == 23.5, 5000));
    }

    /** A scene remote (Remotec ZRC80) polled every 1.5 h is sent a NOP (a new frame, not a resend) on each poll, not only the first. */
    @Test
    public void sceneRemoteIsPolledAgain() throws Exception {
        NodeTests.included(new StandInNode(0x01, 0x01, new byte[] {0x2B, (byte) 0x84, (byte) 0x80, 0x72, (byte) 0x86}, 0x5254, 1, 0x8500, 0),
                "{\"type\":\"zwave\",\"nodeid\":2,\"gtype\":1,\"stype\":1,"
                + "\"manufacturer\":21076,\"producttype\":1,\"productid\":34048,\"ccs\":[43,132,128,114,134]}");
        for (int poll = 1; poll <= 2; poll++) {
            final int polls = poll;
            // the clock runs on in 10 min steps while the stick answers, so the next poll is scheduled before the clock passes it
            assertTrue("NOPs after poll " + poll, StickSetup.waitFor(() -> {
                ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
                return NodeTests.stick.getRequests().stream()
                    .filter(r -> r.length > 4 && r[1] == 0x13 && r[3] == 1 && r[4] == 0).map(r -> r[r.length - 1]).distinct().count() == polls;
            }, 5000));
        }
    }

    /** A scene remote (Remotec ZRC90), a Vision ZT1101 keyfob, a generic remote switch and a repeater, asked to start as a poll asks them, finish their start. */
    @Test
    public void sceneRemoteZrc90FinishesItsStart() throws Exception {
        String[] kinds = {"\"gtype\":1,\"manufacturer\":21076,\"producttype\":1,\"productid\":34064", "\"gtype\":1,\"manufacturer\":265,\"producttype\":4098,\"productid\":514",
                "\"gtype\":18", "\"gtype\":15"};
        for (String kind : kinds) {
            DeviceManager devices = NodeTests.included(new StandInNode(0x01, 0x01, new byte[] {0x5B, (byte) 0x84, (byte) 0x80, 0x72, (byte) 0x86}, 0x5254, 1, 0x8510, 0),
                    "{\"type\":\"zwave\",\"nodeid\":2,\"id\":9,\"stype\":1," + kind + ",\"ccs\":[91,132,128,114,134]}");
            StickSetup.Done started = new StickSetup.Done();
            ((ZwaveDevice) devices.getDevice(9)).getNode().onStart(started);
            assertTrue(kind, StickSetup.waitFor(() -> started.succeeded, 5000));
        }
    }

    @Test
    public void wakeUpRefreshesEverySensorOfTheMotionSensor() throws Exception {
        StandInNode motion = new StandInNode(0x20, 0x01, new byte[] {0x30, 0x31, 0x56, 0x70, 0x71, (byte) 0x80, (byte) 0x84, (byte) 0x85, 0x72, (byte) 0x86},
                0x10F, 2048, 4097, 1);
        DeviceManager devices = NodeTests.included(motion, "{\"type\":\"zwave\",\"nodeid\":2,\"gtype\":32,\"stype\":1,"
                + "\"manufacturer\":271,\"producttype\":2048,\"productid\":4097,\"ccs\":[48,49,86,112,113,128,132,133,114,134]}");
        final TemperatureSensor temperature = NodeTests.find(devices, TemperatureSensor.class);
        motion.setSensorValue(21.5);
        NodeTests.stick.wakeUp(motion);
        assertTrue(StickSetup.waitFor(() -> temperature.toJson().getJSONObject("states").optDouble("temperature") == 21.5, 5000));
    }

    @Test
    public void reportInAnUnboundScaleLetsTheInterviewGoOn() throws Exception {
        // a light sensor recorded as reporting in lux that answers in percent
        StandInNode sensor = new StandInNode(0x21, 0x01, new byte[] {0x31, 0x72, (byte) 0x86}, 0x7FFF, 1, 1, 3);
        DeviceManager devices = NodeTests.included(sensor, "{\"type\":\"zwave\",\"nodeid\":2,\"gtype\":33,\"stype\":1,"
                + "\"ccs\":[49,114,134],\"sensors\":[3],\"sscale\":{\"3\":2}}");
        assertTrue(interviewed(NodeTests.nodeOf(devices, NodeTests.find(devices, LuminanceLuxSensor.class))));
    }

    @Test
    public void fixedWakeUpIntervalLetsTheInterviewGoOn() throws Exception {
        StandInNode door = new StandInNode(0x20, 0x01, new byte[] {0x30, 0x70, (byte) 0x80, (byte) 0x84, (byte) 0x85, 0x72, (byte) 0x86},
                0x60, 2, 1, 0).withFixedWakeUp();
        DeviceManager devices = NodeTests.included(door, "{\"type\":\"zwave\",\"nodeid\":2,\"gtype\":32,\"stype\":1,"
                + "\"manufacturer\":96,\"producttype\":2,\"productid\":1,\"ccs\":[48,112,128,132,133,114,134]}");
        assertTrue(interviewed(NodeTests.nodeOf(devices, NodeTests.find(devices, DoorWindowSensor.class))));
    }

    /** A wall controller that lists no battery class finishes its interview. */
    @Test
    public void wallControllerWithoutBatteryLetsTheInterviewGoOn() throws Exception {
        DeviceManager devices = NodeTests.included(new StandInNode(0x18, 0x01, new byte[] {0x5B, (byte) 0x84, 0x72, (byte) 0x86}, 0x7FFF, 1, 1, 0),
                "{\"type\":\"zwave\",\"nodeid\":2,\"id\":9,\"gtype\":24,\"stype\":1,\"ccs\":[91,132,114,134]}");
        AbstractZWaveNode node = ((ZwaveDevice) devices.getDevice(9)).getNode();
        assertEquals(GenericWallController.class, node.getClass());
        assertTrue(interviewed(node));
    }

    /** The node's interview, run again, finishes. */
    private static boolean interviewed(AbstractZWaveNode node) throws Exception {
        StickSetup.Done interviewed = new StickSetup.Done();
        node.onInterview(interviewed);
        return StickSetup.waitFor(() -> interviewed.succeeded, 5000);
    }
}
