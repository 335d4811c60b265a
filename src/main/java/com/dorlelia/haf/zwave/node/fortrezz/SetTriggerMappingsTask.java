/*
 * First step of the MIMOlite interview chain; it writes the TRIGGER_MAPPINGS parameter as a single
 * zero byte and forwards the step's callback.
 */
package com.dorlelia.haf.zwave.node.fortrezz;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SetTriggerMappingsTask extends TaskStep {

	final MIMOlite owner;

	SetTriggerMappingsTask(MIMOlite node, String name) {
		super(name);
		owner = node;
	}

	@Override
	public final void execute(TaskChain chain, Callback callback) {
		owner.configCc.sendParam(ConfigParam.TRIGGER_MAPPINGS.code, new byte[]{0}, callback);
	}
}
