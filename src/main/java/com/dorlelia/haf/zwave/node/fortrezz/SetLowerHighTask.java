/*
 * Interview step that writes LOWER_THRESHOLD_HIGH as the byte -69, which is 187 unsigned and
 * matches the default reported by buildConfigs.
 */
package com.dorlelia.haf.zwave.node.fortrezz;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SetLowerHighTask extends TaskStep {

	final MIMOlite owner;

	SetLowerHighTask(MIMOlite  node, String name) {
		super(name);
		owner = node;
	}

	@Override
	public final void execute(TaskChain chain, Callback callback) { owner.configCc.sendParam(ConfigParam.LOWER_THRESHOLD_HIGH.code, new byte[]{ -69 }, callback); }
}
