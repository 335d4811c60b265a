/*
 * A task step that puts this controller's node id into one association group of the probed node
 * through the given association command.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.AssociationCommand;

final class KeyAssignAction extends TaskStep {
    final NodeProbe node;
    final byte group;
    final AssociationCommand sender;

    KeyAssignAction(final NodeProbe node, final String name, final byte group, final AssociationCommand sender) {
        super(name);
        this.node = node;
        this.group = group;
        this.sender = sender;
    }

    @Override
    public final void execute(final TaskChain step, final Callback callback) {
        // On a retry the id fills the first zero slot of the stored member array, which is changed
        // in place, and the members up to it are sent; members {7,0,0} with id 1 send {7,1}. A
        // full array gets error 105.
        final byte assign = this.node.getConfiguration().getNodeId();
        if (this.node.retryRequested) {
            final byte[] data = this.node.groupMembers[this.group - 1];
            for (int i = 0; i < data.length; ++i) {
                if (data[i] == 0) {
                    data[i] = assign;
                    final byte[] values = new byte[i + 1];
                    System.arraycopy(data, 0, values, 0, values.length);
                    this.sender.sendAssociationSet(this.group, values, callback);
                    return;
                }
                if (i == data.length - 1) {
                    callback.onError(105);
                }
            }
        }
        else if (this.node.securityState == 0 || this.node.securityState == assign) {
            this.sender.sendAssociationSet(this.group, new byte[] { assign }, callback);
        }
        else {
            this.sender.sendAssociationSet(this.group, new byte[] { this.node.securityState, assign }, callback);
        }
    }
}
