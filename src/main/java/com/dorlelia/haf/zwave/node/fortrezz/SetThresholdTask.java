package com.dorlelia.haf.zwave.node.fortrezz;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

/**
 * Reads parameter 8 and then writes it, so the two fields that share the byte are changed one at a
 * time.
 */
final class SetThresholdTask extends TaskStep {

	final MIMOlite owner;

	SetThresholdTask(MIMOlite node, String name, Object...objects) {
		super(name, objects);
		owner = node;
	}

	@Override
	public final void execute(TaskChain chain, Callback callback) {
		// Arguments come from setConfigText in order: the ConfigParam, the text, then the caller's
		// Callback, which onFinished and canRetry finish or fail with the step.
		ConfigParam param = (ConfigParam)getArg(0);
		String text = (String)getArg(1);
		new TaskChain("FortrezZ MIMOlite set CONFIGPARAM_DIGITAL_THRESHOLD", callback).
			add(new ConfigGetTask(this, "get command CONFIGPARAM_DIGITAL_THRESHOLD")).
			add(new SetConfigParamTask(this, "send command CONFIGPARAM_DIGITAL_THRESHOLD", param, text)).
			start();
	}

	@Override
	public final boolean onFinished(TaskChain chain) {
		((Callback) getArg(2)).finish();
		return super.onFinished(chain);
	}

	@Override
	public final boolean canRetry(TaskChain chain, int error) {
		((Callback) getArg(2)).fail(error);
		return super.canRetry(chain, error);
	}
}
