/*
 * turns a requested on/off state into a binary switch set on the node's reportCc.
 */
package com.dorlelia.haf.zwave.node.fortrezz;

import android.os.Handler;

import com.dorlelia.haf.b.capability.StateListener;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.startup.Callback;

final class SwitchStateListener extends StateListener {
    final MIMOlite node;

    private SwitchStateListener(MIMOlite node) {
        this.node = node;
    }

    SwitchStateListener(MIMOlite node, byte unused) {
        this(node);
    }

    @Override
    public final void setState(OnOffState state) {
        // ON sends true, and any other state sends false; new Handler() binds to the calling
        // thread's Looper, so setState must run on a thread that has one.
        this.node.reportCc.setBinarySwitch(state == OnOffState.ON, new Callback(new Handler(), "set swtich", (Object[])null));
    }
}
