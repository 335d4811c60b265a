/*
 * Capability object for one channel's switch. setState sends ON as true and any other state as
 * false to its binary switch, and SwitchStateListener dispatches reported states through it.
 */
package com.dorlelia.haf.zwave.node.zipato;

import android.os.Handler;

import com.dorlelia.haf.b.capability.StateListener;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.command2.BinarySwitchCommandClass;

final class SwitchBinding extends StateListener {
    public SwitchBinding(MicroModuleSwitchDouble owner, BinarySwitchCommandClass endpoint) {
        super();
        this.owner = owner;
        this.endpoint = endpoint;
    }

    @Override
    public final void setState(OnOffState state) {
        // new Handler() binds to the calling thread's Looper, so setState has to run on a thread
        // that has one.
        endpoint.setBinarySwitch(state == OnOffState.ON, new Callback(new Handler(), "set swtich", null));
    }

    private BinarySwitchCommandClass endpoint;
    final MicroModuleSwitchDouble owner;
}
