/*
 * A task step that asks the given association command for the members of the group identified by
 * commandId, completing through the passed callback.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.AssociationCommand;

final class SceneSetAction extends TaskStep {
    final NodeProbe node;
    final AssociationCommand sender;
    final byte commandId;

    SceneSetAction(final NodeProbe node, final String name, final AssociationCommand sender, final byte commandId) {
        super(name);
        this.node = node;
        this.sender = sender;
        this.commandId = commandId;
    }

    @Override
    public final void execute(final TaskChain step, final Callback callback) {
        this.sender.requestAssociation(this.commandId, callback);
    }
}
