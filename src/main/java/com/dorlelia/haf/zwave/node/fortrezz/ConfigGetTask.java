/*
 * First step of the SetThresholdTask chain. It requests configuration parameter 8, whose report
 * MIMOlite.onByteArray decodes into mode and triggerMode.
 */
package com.dorlelia.haf.zwave.node.fortrezz;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class ConfigGetTask extends TaskStep {

	final SetThresholdTask parentTask;

	ConfigGetTask(SetThresholdTask parent, String name) {
		super(name);
		parentTask = parent;
	}

	@Override
	public final void execute(TaskChain chain, Callback callback) { parentTask.owner.configCc.requestParam((byte) 8, callback); }
}
