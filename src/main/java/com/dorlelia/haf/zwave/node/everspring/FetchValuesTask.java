/*
 * Wake-up step running the same nested chain as FetchInitialValuesTask, door/window sensor then
 * battery, with this step's callback ending the inner chain.
 */
package com.dorlelia.haf.zwave.node.everspring;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class FetchValuesTask extends TaskStep
{
	final EverspringSM103 sm;

	FetchValuesTask(final EverspringSM103 sm, final String tag)
	{
		super(tag);
		this.sm = sm;
	}

	@Override
	public final void execute(final TaskChain c, final Callback callback)
	{
		new TaskChain("SM103 DoorWindow fetch", callback).add(new DoorWindowTask(sm, "doorwindow sensor")).add(new BatteryTask(sm, "battery")).start();
	}
}
