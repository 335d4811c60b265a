/*
 * A task-chain step that, when owner.zlibRequested is set, turns the node's payload bytes into a
 * list and walks it with NodeProbe.requestNextVersion. Otherwise it finishes at once.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

import java.util.LinkedList;

final class SecurityListTask extends TaskStep {
    final NodeProbe owner;

    SecurityListTask(final NodeProbe node, String name) {
        super(name);
        this.owner = node;
    }

    @Override
    public void execute(TaskChain chain, Callback callback) {
        if (!owner.zlibRequested) {
            callback.finish();
        } else {
            LinkedList commands = new LinkedList();
            for (byte b : owner.zwaveNode.getPayload()) {
                // Each byte is boxed as a signed Integer, so the payload byte 0x86 enters the list
                // as -122, not 134.
                commands.add(Integer.valueOf(b));
            }
            NodeProbe.requestNextVersion(owner, commands, callback);
        }
    }
}
