/*
 * Refreshes controller capabilities and finishes its step through the callback passed to
 * requestNetworkUpdate.
 */
package com.dorlelia.haf.zwave;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class UpdateCapStep extends TaskStep {
	final NodeManager manager;
	UpdateCapStep(NodeManager manager, String message) {
		super(message);
		this.manager = manager;
	}

	@Override
	public void execute(TaskChain chain, Callback done) {
		manager.requestNetworkUpdate(done);
	}	
}
