/*
 * task step that writes configuration parameter 8 as the single byte 3; no ConfigParam entry has
 * code 8, so the code is given directly.
 */
package com.dorlelia.haf.zwave.node.fortrezz;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class GroupAssociationSetter extends TaskStep {
    final MIMOlite node;

    GroupAssociationSetter(MIMOlite node, String name) {
        super(name);
        this.node = node;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        this.node.configCc.sendParam((byte)8, new byte[]{(byte)3}, callback);
    }
}
