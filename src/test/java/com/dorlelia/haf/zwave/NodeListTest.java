package com.dorlelia.haf.zwave;

import static org.junit.Assert.assertEquals;


import com.dorlelia.haf.zwave.standin.StandInNode;
import com.dorlelia.haf.zwave.standin.StandInStick;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** At start the node manager reads the controller's own id and the ids of the nodes in its network. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StickConnectionShadow.class)
public class NodeListTest {

    @After
    public void stopControllers() {
        StickSetup.stopControllers();
    }

    @Test
    public void startReadsNodeList() throws Exception {
        StandInStick stick = new StandInStick(0x0C0FFEE1);
        stick.addIncludedNode(StandInNode.switchWithTemperature(), 2);
        stick.addIncludedNode(StandInNode.switchWithTemperature(), 5);

        NodeManager manager = StickSetup.startNodeManager(StickSetup.startController(stick));

        assertEquals(1, manager.controllerId);
        assertEquals(Arrays.asList(1, 2, 5), manager.garbageNodeIds);
    }
}
