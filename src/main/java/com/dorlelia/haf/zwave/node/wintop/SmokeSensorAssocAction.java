/*
 * Wake-up step that starts the node's association setup when isQueued reports a pending request,
 * and otherwise finishes the callback at once so the step still completes.
 */
package com.dorlelia.haf.zwave.node.wintop;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SmokeSensorAssocAction extends TaskStep {
	final WintopSmokeSensor owner;
		
	SmokeSensorAssocAction(WintopSmokeSensor owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public final void execute(TaskChain flow, Callback callback) {
		if (this.owner.isQueued()) {
			this.owner.startAssociationSetup(callback);
		} else {
			callback.finish();
		}
	}
}
