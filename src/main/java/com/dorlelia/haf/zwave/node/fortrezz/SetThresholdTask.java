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
		// Arguments come from setConfigText in order: the ConfigParam, then the text.
		ConfigParam param = (ConfigParam)getArg(0);
		String text = (String)getArg(1);
		new TaskChain("FortrezZ MIMOlite set CONFIGPARAM_DIGITAL_THRESHOLD", callback).
			add(new ConfigGetTask(this, "get command CONFIGPARAM_DIGITAL_THRESHOLD")).
			add(new SetConfigParamTask(this, "send command CONFIGPARAM_DIGITAL_THRESHOLD", param, text)).
			start();
	}
}
