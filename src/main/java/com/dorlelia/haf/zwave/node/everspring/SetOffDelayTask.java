/*
 * Interview step that writes the single byte 1 to parameter OFF_DELAY (code 2) through
 * basicHandler, after BasicReportTask and before the wake interval is read.
 */
package com.dorlelia.haf.zwave.node.everspring;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SetOffDelayTask extends TaskStep
{
	final EverspringSM103 sm;

	SetOffDelayTask(final EverspringSM103 sm, final String tag)
	{
		super(tag);
		this.sm = sm;
	}

	@Override
	public final void execute(final TaskChain c, final Callback callback)
	{
		sm.basicHandler.sendParam(SM103Command.OFF_DELAY.code, new byte[] { 1 }, callback);
	}
}
