/*
 * Final interview step: sends wake-up-no-more through wakeupHandler so the device can sleep,
 * handing the step's callback to that request.
 */
package com.dorlelia.haf.zwave.node.everspring;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class LetSleepSetupTask extends TaskStep
{
	final EverspringSM103 sm;

	LetSleepSetupTask(final EverspringSM103 sm, final String tag)
	{
		super(tag);
		this.sm = sm;
	}

	@Override
	public final void execute(final TaskChain c, final Callback callback)
	{
		sm.wakeupHandler.sendWakeUpNoMore(callback);
	}
}
