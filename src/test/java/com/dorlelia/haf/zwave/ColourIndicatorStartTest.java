package com.dorlelia.haf.zwave;

import static org.junit.Assert.assertTrue;


import com.dorlelia.cloud.CloudStandIn;
import com.dorlelia.haf.HafService;
import com.dorlelia.haf.zwave.standin.StandInStick;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/**
 * A hub whose model has the stick's colour LED shows its start-up stages on it: blinking blue while
 * it starts, steady green once its devices are up, and its start-up reaches the cloud.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StickConnectionShadow.class)
public class ColourIndicatorStartTest {

    @Test
    public void startUpShowsOnTheLed() throws Exception {
        StandInStick stick = new StandInStick(0x0A100302);
        CloudStandIn cloud = StickSetup.provisionHub("HUB-0302", "0000", stick);
        FileWriter identity = new FileWriter(new File(RuntimeEnvironment.getApplication().getFilesDir(), "datastore.json"));
        identity.write("{\"sn\":\"HUB-0302\",\"password\":\"0000\",\"model\":\"SS302-US\"}");
        identity.close();
        ServiceController<HafService> hub = Robolectric.buildService(HafService.class).create().startCommand(0, 1);
        try {
            assertTrue("the start-up did not reach its last stage", StickSetup.waitFor(
                    () -> stick.getLedColor() == 2 && !stick.isLedBlinking() && hub.get().isConnected(), 30000));
        } finally {
            hub.destroy();
            cloud.stop();
        }
    }
}
