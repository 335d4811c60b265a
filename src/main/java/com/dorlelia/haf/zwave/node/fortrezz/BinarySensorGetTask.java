/*
 * Start-up query step that asks the MIMOlite binary sensor command class for its current state and
 * forwards the step's callback.
 */
package com.dorlelia.haf.zwave.node.fortrezz;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class BinarySensorGetTask extends TaskStep {

	final MIMOlite owner;

	BinarySensorGetTask(MIMOlite node, String name) {
		super(name);
		owner = node;
	}

	@Override
	public final void execute(TaskChain chain, Callback callback) {
		owner.binarySensorCc.requestBinarySensorGet(callback);
	}
}
