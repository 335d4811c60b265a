/*
 * Start-up query step that requests a reading from the MIMOlite multilevel sensor command class
 * and forwards the step's callback.
 */
package com.dorlelia.haf.zwave.node.fortrezz;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class MultilevelSensorGetTask extends TaskStep {

	final MIMOlite owner;

	MultilevelSensorGetTask(MIMOlite node, String name) {
		super(name);
		owner = node;
	}

	@Override
	public final void execute(TaskChain chain, Callback callback) {
		owner.multilevelSensorCc.requestSensorGet(callback);
	}
}
