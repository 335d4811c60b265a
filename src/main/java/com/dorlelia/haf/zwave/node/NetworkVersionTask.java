/*
 * A task-chain step that asks for the versions of the node's secure command classes, and finishes
 * at once when owner.firmwareRequested is false. On first use it creates a SecureCommandHandler,
 * configures it, registers it and keeps it on the owner. Its reports go to a VersionReportListener
 * bound to this task.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.SecureCommandHandler;

import java.util.LinkedList;

final class NetworkVersionTask extends TaskStep {
    final NodeProbe owner;

    NetworkVersionTask(final NodeProbe node, String name) {
        super(name);
        this.owner = node;
    }

    @Override
    public void execute(TaskChain chain, Callback callback) {
        if (!owner.firmwareRequested) {
            callback.finish();
        } else {
            // The null check makes later runs reuse the registered handler instead of adding a
            // second one.
            if (owner.securityVersionProbe == null) {
                owner.securityVersionProbe = new SecureCommandHandler(owner.getCommandQueue(), owner.getZwaveNetwork(), owner.zwaveNode.getType(), owner.isSecureEnabled(), owner);
                owner.securityVersionProbe.setEnabled(owner.frequentlyListening);
                owner.securityVersionProbe.setStatusListener(new VersionReportListener(this));
                owner.securityVersionProbe.setSecurityKey(owner.getSecurityKey());
                owner.addCommandHandler(owner.securityVersionProbe);
            }

            // The walk gets its own copy, so owner.secureCommandClasses is left unchanged by
            // whatever the walk does to the list.
            LinkedList commands = new LinkedList<>(owner.secureCommandClasses);
            NodeProbe.requestNextSecureVersion(owner, commands, callback);
        }
    }
}
