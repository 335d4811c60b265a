/*
 * First step of a garbage cleanup chain: it sends a single zero byte to the node and lets
 * SendNopCallback decide whether the chain goes on to removal. The remaining ids and the final
 * callback are kept so that callback can move on to the next id.
 */
package com.dorlelia.haf.zwave;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

import java.util.LinkedList;

final class SendNopFrameStep extends TaskStep {
	final NodeManager manager;
	final byte nodeId;
	final LinkedList remaining;
	final Callback done;

	SendNopFrameStep(NodeManager manager, String message, byte nodeId, LinkedList remaining, Callback done) {
        super(message);
        this.manager = manager;
        this.nodeId = nodeId;
        this.remaining = remaining;
        this.done = done;
	}

	@Override
	public final void execute(TaskChain static_chain, Callback instance_chain) {
		manager.zwaveHost.getSecurityCommands().sendProgramData(this.nodeId, new byte[] { 0 }, new SendNopCallback(this, instance_chain));
	}
}
