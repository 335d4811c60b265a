/*
 * Interview step that sends the node's current wakeInterval through wakeupHandler; it runs after
 * GetWakeIntervalTask, so a clamp from handleTimed can already be applied.
 */
package com.dorlelia.haf.zwave.node.everspring;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SetWakeIntervalTask extends TaskStep
{
	final EverspringSM103 sm;

	SetWakeIntervalTask(final EverspringSM103 sm, final String tag)
	{
		super(tag);
		this.sm = sm;
	}

	@Override
	public final void execute(final TaskChain c, final Callback callback)
	{
		sm.wakeupHandler.setWakeUpInterval(sm.wakeInterval, callback);
	}
}
