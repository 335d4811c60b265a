package com.dorlelia.haf.zwave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.dorlelia.haf.zwave.standin.StandInStick;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The hub finds the stick among the USB devices and probes it with the version request. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StickConnectionShadow.class)
public class ControllerProbeTest {

    @Test
    public void answeringStickIsTaken() throws Exception {
        StandInStick stick = new StandInStick(0x0C0FFEE1);

        assertTrue(new ZwaveController().probeStick(StickSetup.plugIn(stick)));
        assertEquals(0x15, stick.getRequests().get(0)[1]);
    }

    @Test
    public void silentStickIsNotTaken() throws Exception {
        StandInStick stick = new StandInStick(0x0C0FFEE1);
        stick.ignoreNextFrames(100);

        assertFalse(new ZwaveController().probeStick(StickSetup.plugIn(stick)));
    }
}
