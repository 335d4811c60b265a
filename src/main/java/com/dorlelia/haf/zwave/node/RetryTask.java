/*
 * Test-frame sender that continues a power-level test with one less in its delay count after each
 * outcome.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.zwave.command2.Frame;
import com.dorlelia.haf.zwave.query.SendTestFrame;

final class RetryTask extends SendTestFrame {
    final ZwaveControllerNode owner;
    final short delay;
    final byte level;
    final Frame command;

    RetryTask(ZwaveControllerNode owner, short delay, byte level, Frame command) {
        this.owner = owner;
        this.delay = delay;
        this.level = level;
        this.command = command;
    }

    @Override
    public final void onRequest() {
        // A result value of 0 increments powerTest.delay on the owner.
        if (getValue() == 0) {
            owner.powerTest.delay++;
        }
        getCallback().run();
        // Each request continues with delay - 1, so delay 3 continues with 2.
        ZwaveControllerNode.continuePowerLevelTest(owner, (short) (delay - 1), level, command);
    }

    @Override
    public final void onFail() {
        // The failure path also counts down, but does not run getCallback().
        ZwaveControllerNode.continuePowerLevelTest(owner, (short) (delay - 1), level, command);
    }

}
