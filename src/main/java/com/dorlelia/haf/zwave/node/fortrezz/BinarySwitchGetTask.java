/*
 * Start-up query step that asks the MIMOlite binary switch command class (reportCc) for its state
 * and forwards the step's callback.
 */
package com.dorlelia.haf.zwave.node.fortrezz;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class BinarySwitchGetTask extends TaskStep {

	final MIMOlite owner;

	BinarySwitchGetTask(MIMOlite node, String name) {
		super(name);
		owner = node;
	}

	@Override
	public final void execute(TaskChain chain, Callback callback) {
		owner.reportCc.requestBinarySwitchGet(callback);
	}
}
