package com.dorlelia.haf.zwave.node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.dorlelia.haf.core.DeviceManager;
import com.dorlelia.haf.device.ElectricMeterComponent;
import com.dorlelia.haf.device.SmartSwitch;
import com.dorlelia.haf.zwave.StickConnectionShadow;
import com.dorlelia.haf.zwave.StickSetup;
import com.dorlelia.haf.zwave.standin.StandInNode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The AeonLab Smart Energy Switch's fetch reads its meter (kWh and W) through the stack until both reports arrive. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StickConnectionShadow.class)
public class MeterNodeTest {

    @After
    public void tearDown() {
        StickSetup.stopControllers();
    }

    @Test
    public void vendorMeterIsRead() throws Exception {
        StandInNode plug = new StandInNode(0x10, 0x01, new byte[] {0x25, 0x32, 0x72, (byte) 0x86}, 0x86, 3, 6, 0);
        plug.setMeterValues(1.25, 40.5);
        DeviceManager devices = NodeTests.included(plug,
                "{\"type\":\"zwave\",\"nodeid\":2,\"gtype\":16,\"stype\":1,"
                + "\"manufacturer\":134,\"producttype\":3,\"productid\":6,\"ccs\":[37,50,114,134]}");
        AbstractZWaveNode node = NodeTests.nodeOf(devices, NodeTests.find(devices, SmartSwitch.class));

        int before = NodeTests.stick.getRequests().size();
        StickSetup.Done fetched = new StickSetup.Done();
        node.fetch(fetched);
        assertTrue(StickSetup.waitFor(() -> fetched.succeeded, 10000));
        int meterGets = 0;
        for (byte[] request : NodeTests.stick.getRequests().subList(before, NodeTests.stick.getRequests().size()))
            if (request.length > 5 && request[1] == 0x13 && request[4] == 0x32 && request[5] == 0x01)
                meterGets++;
        assertTrue("meter gets: " + meterGets, meterGets >= 2);
    }

    /** A meter without a W scale still has its kWh read; the watts follow only on a meter that has them. */
    @Test
    public void meterWithoutWattScaleIsReadInKwh() throws Exception {
        StandInNode meter = new StandInNode(0x31, 0x01, new byte[] {0x32, 0x72, (byte) 0x86}, 0x7f01, 1, 1, 1);
        meter.setMeterValues(1.25, 40.5);
        DeviceManager devices = NodeTests.included(meter,
                "{\"type\":\"zwave\",\"nodeid\":2,\"gtype\":49,\"stype\":1,"
                + "\"manufacturer\":32513,\"producttype\":1,\"productid\":1,\"ccs\":[50,114,134],"
                + "\"meter\":{\"type\":1,\"scale\":[0]}}");
        AbstractZWaveNode node = NodeTests.nodeOf(devices, NodeTests.find(devices, ElectricMeterComponent.class));

        int before = NodeTests.stick.getRequests().size();
        StickSetup.Done fetched = new StickSetup.Done();
        node.fetch(fetched);
        assertTrue(StickSetup.waitFor(() -> fetched.succeeded, 10000));
        StringBuilder gets = new StringBuilder();
        for (byte[] request : NodeTests.stick.getRequests().subList(before, NodeTests.stick.getRequests().size()))
            if (request.length > 6 && request[1] == 0x13 && request[4] == 0x32 && request[5] == 0x01)
                gets.append(String.format("%02x ", request[6]));
        assertEquals("00 ", gets.toString());
    }
}
