/*
 * Second step of a garbage cleanup chain, which asks the controller to remove the node as failed.
 * It carries the manager, the node id, the remaining ids and the final callback so that its
 * removal callback can continue the cleanup. That callback also finishes instance_chain.
 */
package com.dorlelia.haf.zwave;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

import java.util.LinkedList;

final class RemoveGarbageNodeStep extends TaskStep {
	final NodeManager manager;
	final byte nodeId;
	final LinkedList remaining;
	final Callback done;

	RemoveGarbageNodeStep(NodeManager manager, String message, byte nodeId, LinkedList remaining, Callback done) {
        super(message);
        this.manager = manager;
        this.nodeId = nodeId;
        this.remaining = remaining;
        this.done = done;
	}

	@Override
	public final void execute(TaskChain static_chain, Callback instance_chain) {
		manager.zwaveHost.getMemoryCommands().removeFailedNode(this.nodeId, new RemoveGarbageNodeCallback(this, instance_chain));
	}
}
