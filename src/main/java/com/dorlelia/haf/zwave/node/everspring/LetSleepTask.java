/*
 * Final step of the wake-up chain started in onTick: sends wake-up-no-more through wakeupHandler,
 * handing the step's callback to that request.
 */
package com.dorlelia.haf.zwave.node.everspring;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class LetSleepTask extends TaskStep
{
	final EverspringSM103 sm;

	LetSleepTask(final EverspringSM103 sm, final String tag)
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
