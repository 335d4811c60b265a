/*
 * binds one StateListener to one binary switch channel of a MultiSwitchNode, and works in both
 * directions.
 */
package com.dorlelia.haf.zwave.node.frostdale;

import android.os.Handler;

import com.dorlelia.haf.b.capability.StateListener;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.command2.BinarySwitchCommandClass;

final class SwitchChannelListener extends StateListener {
    final MultiSwitchNode node;
    /**
     * the channel whose reports arrive here through BinarySwitchListener's dispatch and that
     * setState writes to.
     */
    private BinarySwitchCommandClass channel;

    public SwitchChannelListener(MultiSwitchNode node, BinarySwitchCommandClass channel) {
        this.node = node;
        this.channel = channel;
    }

    @Override
    public final void setState(OnOffState state) {
        // ON sends true, and any other state sends false; new Handler() needs a Looper on the
        // calling thread.
        this.channel.setBinarySwitch(state == OnOffState.ON, new Callback(new Handler(), "set swtich", (Object[])null));
    }
}
