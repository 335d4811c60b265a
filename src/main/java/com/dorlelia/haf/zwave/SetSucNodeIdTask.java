/*
 * A task step that sends setSucNodeId for the configured id, with the flag true only when that id
 * equals the controller's own id stored by HomeIdCallback. The parent Callback is passed both as
 * reference object and as the Callback to finish.
 */
package com.dorlelia.haf.zwave;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SetSucNodeIdTask extends TaskStep {
    final NodeManager controller;
    final byte sucNodeId;

    SetSucNodeIdTask(NodeManager controller, String name, byte sucNodeId) {
        super(name);
        this.controller = controller;
        this.sucNodeId = sucNodeId;
    }

    @Override
    public final void execute(TaskChain chain, Callback parent) {
        this.controller.zwaveHost.getMemoryCommands().setSucNodeId(this.sucNodeId, this.sucNodeId == this.controller.controllerId, new SetSucNodeIdCallback(this, parent, parent));
    }
}
