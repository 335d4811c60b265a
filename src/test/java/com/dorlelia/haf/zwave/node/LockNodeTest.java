package com.dorlelia.haf.zwave.node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.dorlelia.haf.core.DeviceManager;
import com.dorlelia.haf.device.Deadbolt;
import com.dorlelia.haf.zwave.StickConnectionShadow;
import com.dorlelia.haf.zwave.StickSetup;
import com.dorlelia.haf.zwave.node.polycontrol.DanaLock;
import com.dorlelia.haf.zwave.standin.StandInNode;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A node reporting the Poly-control Danalock ids gets its vendor class, whose deadbolt component locks and unlocks it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StickConnectionShadow.class)
public class LockNodeTest {

    @After
    public void tearDown() {
        StickSetup.stopControllers();
    }

    @Test
    public void vendorLockSecuresAndUnsecures() throws Exception {
        final StandInNode lock = new StandInNode(0x40, 0x03, new byte[] {0x62, 0x72, (byte) 0x86}, 0x10E, 3, 2, 0);
        DeviceManager devices = NodeTests.included(lock,
                "{\"type\":\"zwave\",\"nodeid\":2,\"gtype\":64,\"stype\":3,"
                + "\"manufacturer\":270,\"producttype\":3,\"productid\":2,\"ccs\":[98,114,134]}");
        Deadbolt deadbolt = NodeTests.find(devices, Deadbolt.class);
        assertEquals(DanaLock.class, NodeTests.nodeOf(devices, deadbolt).getClass());

        deadbolt.onStatesChanged(new JSONObject("{\"lock_mode\":\"secured\"}"));
        assertTrue(StickSetup.waitFor(() -> lock.getLockMode() == 0xff, 5000));
        deadbolt.onStatesChanged(new JSONObject("{\"lock_mode\":\"unsecured\"}"));
        assertTrue(StickSetup.waitFor(() -> lock.getLockMode() == 0x00, 5000));
    }
}
