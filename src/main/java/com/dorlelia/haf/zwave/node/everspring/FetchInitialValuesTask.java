/*
 * Interview step that runs a nested chain reading the door/window sensor and then the battery; the
 * nested chain receives this step's callback, so its completion ends this step.
 */
package com.dorlelia.haf.zwave.node.everspring;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class FetchInitialValuesTask extends TaskStep
{
	final EverspringSM103 sm;

	FetchInitialValuesTask(final EverspringSM103 sm, final String tag)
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
