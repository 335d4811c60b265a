package com.dorlelia.haf.zwave;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.dorlelia.haf.zwave.replies.payload.AddressReply;
import com.dorlelia.haf.zwave.standin.StandInStick;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

/** Serial API frame rules: the checksum, ACK and NAK of received frames, resends of unacknowledged ones. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StickConnectionShadow.class)
public class FrameRulesTest {

    @After
    public void stopControllers() {
        StickSetup.stopControllers();
    }

    /** Home id request whose reply (or failure) is recorded. */
    static final class HomeIdRequest extends AddressReply {
        volatile boolean answered;
        volatile boolean failed;

        HomeIdRequest() {
            super(null);
        }

        @Override
        public void onResponse() {
            answered = true;
        }

        @Override
        public void onFail() {
            failed = true;
        }
    }

    @Test
    public void checksumIsXorOfLengthAndPayload() {
        // the version request as the Serial API documents it: 01 03 00 15 E9
        assertArrayEquals(new byte[] {0x01, 0x03, 0x00, 0x15, (byte) 0xE9},
                new ZwaveFrame(new byte[] {0x00, 0x15}).toBytes());
    }

    @Test
    public void receivedFramesAreAckedAndBrokenOnesNaked() throws Exception {
        final StandInStick stick = new StandInStick(0x0C0FFEE1);
        StickSetup.startController(stick);
        final int acks = stick.getAcksReceived();

        // an application update (node 7 info) with a wrong checksum, then the same frame intact
        byte[] good = {0x01, 0x07, 0x00, 0x49, (byte) 0x84, 0x07, 0x01, 0x04, 0x00};
        good[8] = ZwaveFrame.checksum(good, 1, 7);
        byte[] broken = good.clone();
        broken[8] ^= 0x55;
        stick.injectRaw(broken);
        stick.injectRaw(good);

        assertTrue(StickSetup.waitFor(() -> stick.getNaksReceived() == 1 && stick.getAcksReceived() == acks + 1, 5000));
    }

    @Test
    public void unacknowledgedRequestIsSentAgain() throws Exception {
        final StandInStick stick = new StandInStick(0x0C0FFEE1);
        ZwaveController controller = StickSetup.startController(stick);
        final int sent = stick.getDataFramesReceived();
        stick.ignoreNextFrames(1);

        final HomeIdRequest request = new HomeIdRequest();
        controller.getCommandSet().sendWakeUpQuery(request);
        assertTrue(StickSetup.waitFor(() -> stick.getDataFramesReceived() == sent + 1, 5000));
        ShadowSystemClock.advanceBy(Duration.ofMillis(3100));

        assertTrue(StickSetup.waitFor(() -> request.answered, 5000));
        assertEquals(sent + 2, stick.getDataFramesReceived());
    }

    @Test
    public void requestFailsAfterThreeResends() throws Exception {
        final StandInStick stick = new StandInStick(0x0C0FFEE1);
        ZwaveController controller = StickSetup.startController(stick);
        final int sent = stick.getDataFramesReceived();
        stick.ignoreNextFrames(10);

        final HomeIdRequest request = new HomeIdRequest();
        controller.getCommandSet().sendWakeUpQuery(request);
        for (int attempt = 1; attempt <= 4 && !request.failed; attempt++) {
            final int expected = sent + attempt;
            StickSetup.waitFor(() -> stick.getDataFramesReceived() == expected, 5000);
            ShadowSystemClock.advanceBy(Duration.ofMillis(3100));
        }

        assertTrue(StickSetup.waitFor(() -> request.failed, 5000));
        assertEquals(sent + 4, stick.getDataFramesReceived());
    }
}
