/*
 * Sends an association get for one group and leaves completion to the command class, which reports
 * through the supplied callback.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.MultiChannelAssociationCommand;

final class DelegateStep extends TaskStep {

    /**
     * Parent reference.
     */
    final NodeProbe node;

    final MultiChannelAssociationCommand commandClass;
    /**
     * Group number passed unchanged to the get request; this step keeps no state about the reply.
     */
    final byte index;

    /**
     * @param name Process name.
     */
    DelegateStep(NodeProbe node, String name, MultiChannelAssociationCommand commandClass, byte index) {
        super(name);
        this.node = node;
        this.commandClass = commandClass;
        this.index = index;
    }

    @Override
    public void execute(TaskChain taskChain, Callback callback) {
        commandClass.requestAssociationGet(index, callback);
    }

}
