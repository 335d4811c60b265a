/*
 * Task-chain step that sends a battery get through the SM103's batteryHandler, whose listener is
 * the node, so the reply can reach onByteEvent.
 */
package com.dorlelia.haf.zwave.node.everspring;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class BatteryTask extends TaskStep
{
	final EverspringSM103 sm;

	BatteryTask(final EverspringSM103 sm, final String tag)
	{
		super(tag);
		this.sm = sm;
	}

	@Override
	public final void execute(final TaskChain c, final Callback callback)
	{
		sm.batteryHandler.sendBatteryGet(callback);
	}
}
