/*
 * Task-chain step that requests a binary sensor get from the SM103's doorWindowHandler, whose
 * listener is the node itself, so the reading can reach onFlag.
 */
package com.dorlelia.haf.zwave.node.everspring;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class DoorWindowTask extends TaskStep
{
	final EverspringSM103 sm;

	DoorWindowTask(final EverspringSM103 sm, final String tag)
	{
		super(tag);
		this.sm = sm;
	}

	@Override
	public final void execute(final TaskChain c, final Callback callback)
	{
		sm.doorWindowHandler.requestBinarySensorGet(callback);
	}
}
