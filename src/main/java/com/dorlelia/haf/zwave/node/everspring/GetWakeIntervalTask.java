/*
 * Interview step that requests the device's wake-up interval range; the reply can reach
 * handleTimed, which clamps wakeInterval before SetWakeIntervalTask sends it.
 */
package com.dorlelia.haf.zwave.node.everspring;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class GetWakeIntervalTask extends TaskStep
{
	final EverspringSM103 sm;

	GetWakeIntervalTask(final EverspringSM103 sm, final String tag)
	{
		super(tag);
		this.sm = sm;
	}

	@Override
	public final void execute(final TaskChain c, final Callback callback)
	{
		sm.wakeupHandler.requestWakeUpIntervals(callback);
	}
}
