/*
 * A task step that clears one association group of the probed node with an empty remove request,
 * unless retryRequested is set, in which case it finishes without sending.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.AssociationCommand;

final class SceneClearAction extends TaskStep {
    final NodeProbe node;
    final AssociationCommand sender;
    final byte commandId;

    SceneClearAction(final NodeProbe node, final String name, final AssociationCommand sender, final byte commandId) {
        super(name);
        this.node = node;
        this.sender = sender;
        this.commandId = commandId;
    }

    @Override
    public final void execute(final TaskChain step, final Callback callback) {
        // On a retry the existing members stay, since KeyAssignAction then adds to the stored list
        // instead of replacing it.
        if (this.node.retryRequested) {
            callback.finish();
        }
        else {
            this.sender.sendAssociationRemove(this.commandId, new byte[0], callback);
        }
    }
}
