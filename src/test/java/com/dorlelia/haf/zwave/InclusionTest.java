package com.dorlelia.haf.zwave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.dorlelia.haf.zwave.standin.StandInNode;
import com.dorlelia.haf.zwave.standin.StandInStick;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A node whose button is pressed while the hub includes is added, probed and registered; pressed
 * again while the hub excludes, it leaves the network and the hub drops it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = StickConnectionShadow.class)
public class InclusionTest {

    @After
    public void stopControllers() {
        StickSetup.stopControllers();
    }

    @Test
    public void nodeIsIncludedThenExcluded() throws Exception {
        final StandInStick stick = new StandInStick(0x0C0FFEE1);
        final NodeManager manager = StickSetup.startNodeManager(StickSetup.startController(stick));
        StandInNode node = new StandInNode(0x10, 0x01, new byte[] {0x25, 0x72, (byte) 0x86}, 0x7f01, 0x0001, 0x0001, 1);

        final CountingHandler added = new CountingHandler(new Handler(Looper.getMainLooper()), "added");
        manager.startInclusionTask(new StickSetup.Done(), added, new StickSetup.Done());
        assertTrue(StickSetup.waitFor(stick::isAddMode, 5000));
        stick.pressButton(node);
        assertTrue(StickSetup.waitFor(() -> added.getCount() == 1, 5000));
        manager.stopInclusionTask();
        assertTrue(StickSetup.waitFor(() -> manager.listNodeIds().contains(2), 20000));
        assertEquals(2, node.getNodeId());

        final CountingHandler removed = new CountingHandler(new Handler(Looper.getMainLooper()), "removed");
        manager.startExclusionTask(new StickSetup.Done(), removed, new StickSetup.Done());
        assertTrue(StickSetup.waitFor(stick::isRemoveMode, 5000));
        stick.pressButton(node);
        assertTrue(StickSetup.waitFor(() -> removed.getCount() == 1, 5000));
        manager.stopExclusionTask();
        assertTrue(StickSetup.waitFor(() -> !manager.listNodeIds().contains(2), 10000));
        assertEquals(0, node.getNodeId());
    }
}
