/*
 * Interview step that writes LOWER_THRESHOLD_LOW as the byte -85, which is 171 unsigned and
 * matches the default reported by buildConfigs.
 */
package com.dorlelia.haf.zwave.node.fortrezz;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SetLowerLowTask extends TaskStep {

	final MIMOlite owner;

	SetLowerLowTask(MIMOlite owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public final void execute(TaskChain chain, Callback callback) { owner.configCc.sendParam(ConfigParam.LOWER_THRESHOLD_LOW.code, new byte[]{ -85 }, callback); }
}
