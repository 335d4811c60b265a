/*
 * Interview step that asks the owning ZCOMBO node's alarm command for alarm type 1 and passes the
 * step's callback so the chain learns when it completes.
 */
package com.dorlelia.haf.zwave.node.firstalert;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SmokeAlarmGetTask extends TaskStep {

	final ZCOMBO owner;

	SmokeAlarmGetTask(ZCOMBO node, String name) {
		super(name);
		owner = node;
	}

	@Override
	public final void execute(TaskChain chain, Callback callback) { owner.alarmCc.sendAlarmType((byte) 1, callback); }
}
