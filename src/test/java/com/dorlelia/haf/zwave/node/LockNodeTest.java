package com.dorlelia.haf.zwave.node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.dorlelia.haf.core.DeviceManager;
import com.dorlelia.haf.device.Deadbolt;
import com.dorlelia.haf.zwave.StickConnectionShadow;
import com.dorlelia.haf.zwave.StickSetup;
import com.dorlelia.haf.zwave.node.polycontrol.DanaLock;
import com.dorlelia.haf.zwave.standin.StandInNode;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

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

    /** A Kwikset keeps afternoon schedules: a weekly code goes out at 14:05, a daily one is read back whole. */
    @Test
    public void userCodeLockKeepsAfternoonSchedules() throws Exception {
        final StandInNode lock = new StandInNode(0x40, 0x03, new byte[] {0x62, 0x63, 0x4E, 0x72, (byte) 0x86}, 0x90, 1, 1, 0);
        Deadbolt deadbolt = NodeTests.find(NodeTests.included(lock, "{\"type\":\"zwave\",\"nodeid\":2,\"gtype\":64,\"stype\":3,"
                + "\"manufacturer\":144,\"producttype\":1,\"productid\":1,\"ccs\":[98,99,78,114,134]}"), Deadbolt.class);
        deadbolt.onStatesChanged(new JSONObject("{\"user_codes\":{\"2\":{\"code\":\"1357\",\"mode\":\"weekly\",\"weekly\":{\"time\":\"1405-1730\",\"repeat\":[1]}}}}"));
        // the week day slot set: user 2, slot 1, Monday, from 14:05
        assertTrue(StickSetup.waitFor(() -> NodeTests.stick.getRequests().stream().anyMatch(p -> p.length > 12 && p[4] == 0x4E
                && p[5] == 0x03 && p[7] == 2 && p[9] == 1 && p[10] == 14 && p[11] == 5), 5000));
        deadbolt.onStatesChanged(new JSONObject("{\"user_codes\":{\"1\":{\"code\":\"2468\",\"mode\":\"daily\",\"daily\":\"20270105T1405-20270106T0930\"}}}"));
        assertTrue(StickSetup.waitFor(() -> "2468".equals(lock.getUserCode(1)), 5000));
        deadbolt.onStatesChanged(new JSONObject("{\"get_user_codes\":\"true\"}"));
        // the read's steps wait on the clock
        assertTrue(StickSetup.waitFor(() -> {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            return "true".equals(deadbolt.toJson().getJSONObject("states").getString("sync_complete"));
        }, 30000));
        assertEquals("20270105T1405-20270106T0930", deadbolt.toJson().getJSONObject("states").getJSONObject("user_codes").getJSONObject("1").getString("daily"));
    }

    /** A Kwikset given a weekly schedule with an empty code sets the schedule and finishes: the code step has nothing to write. */
    @Test
    public void weeklyScheduleWithEmptyCodeFinishes() throws Exception {
        DeviceManager devices = NodeTests.included(new StandInNode(0x40, 0x03, new byte[] {0x62, 0x63, 0x4E, 0x72, (byte) 0x86}, 0x90, 1, 1, 0),
                "{\"type\":\"zwave\",\"nodeid\":2,\"gtype\":64,\"stype\":3,"
                + "\"manufacturer\":144,\"producttype\":1,\"productid\":1,\"ccs\":[98,99,78,114,134]}");
        StickSetup.Done done = new StickSetup.Done();
        ((UserCodeDevice) NodeTests.nodeOf(devices, NodeTests.find(devices, Deadbolt.class))).setWeeklyActions("2",
                new JSONObject("{\"code\":\"\",\"weekly\":{\"time\":\"1405-1730\",\"repeat\":[1]}}"), done);
        assertTrue(StickSetup.waitFor(() -> done.succeeded, 5000));
    }

    /** A Kwikset given a code set without a code fails each kind of set and writes no occupied code. */
    @Test
    public void userCodeSetWithoutCodeFails() throws Exception {
        DeviceManager devices = NodeTests.included(new StandInNode(0x40, 0x03, new byte[] {0x62, 0x63, 0x4E, 0x72, (byte) 0x86}, 0x90, 1, 1, 0),
                "{\"type\":\"zwave\",\"nodeid\":2,\"gtype\":64,\"stype\":3,"
                + "\"manufacturer\":144,\"producttype\":1,\"productid\":1,\"ccs\":[98,99,78,114,134]}");
        UserCodeDevice node = (UserCodeDevice) NodeTests.nodeOf(devices, NodeTests.find(devices, Deadbolt.class));
        StickSetup.Done anytime = new StickSetup.Done();
        StickSetup.Done daily = new StickSetup.Done();
        StickSetup.Done weekly = new StickSetup.Done();
        node.setAnytimeActions("2", new JSONObject("{\"mode\":\"anytime\"}"), anytime);
        node.setDailyActions("2", new JSONObject("{\"daily\":\"20270105T1405-20270106T0930\"}"), daily);
        node.setWeeklyActions("2", new JSONObject("{\"weekly\":{\"time\":\"1405-1730\",\"repeat\":[1]}}"), weekly);
        assertTrue(StickSetup.waitFor(() -> anytime.failure == 3600000 && daily.failure == 3600000 && weekly.failure == 3600000, 5000));
        // no user code set (class 0x63, command 1) with the occupied status
        assertTrue(NodeTests.stick.getRequests().stream().noneMatch(p -> p.length > 7 && p[4] == 0x63 && p[5] == 0x01 && p[7] == 0x01));
    }
}
