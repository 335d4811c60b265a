/*
 * Sets the newly included node as SUC/SIS only while inclusion, and not exclusion, is marked
 * started; otherwise it finishes at once. The node id comes from the chain's nodeid value.
 */
package com.dorlelia.haf.zwave;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SetupSisStep extends TaskStep {
	final NodeManager manager;
	SetupSisStep(NodeManager manager, String message) {
		super(message);
		this.manager = manager;
	}

	@Override
	public void execute(TaskChain chain, Callback done) {
		if (manager.inclusionStarted && !manager.exclusionStarted) {
			final byte nodeId = ((Byte) chain.get("nodeid")).byteValue();
			manager.setSucSis(nodeId, done);
		} else {
			done.finish();
		}
	}
	
}
