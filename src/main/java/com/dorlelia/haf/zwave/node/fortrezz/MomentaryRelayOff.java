/*
 * task step that writes the single byte 0 to MOMENTARY_RELAY1_OUTPUT (code 11), with the chain's
 * callback, and takes no arguments.
 */
package com.dorlelia.haf.zwave.node.fortrezz;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class MomentaryRelayOff extends TaskStep {
    final MIMOlite node;

    MomentaryRelayOff(MIMOlite node, String name) {
        super(name);
        this.node = node;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        this.node.configCc.sendParam(ConfigParam.MOMENTARY_RELAY1_OUTPUT.code, new byte[]{(byte)0}, callback);
    }
}
