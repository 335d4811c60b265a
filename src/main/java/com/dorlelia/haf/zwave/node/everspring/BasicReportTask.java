/*
 * First step of the SM103 interview: writes the single byte 99 to parameter BASIC_SET_VALUE (code
 * 1) through basicHandler, handing the step's callback to that request.
 */
package com.dorlelia.haf.zwave.node.everspring;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class BasicReportTask extends TaskStep
{
	final EverspringSM103 sm;

	BasicReportTask(final EverspringSM103 sm, final String tag)
	{
		super(tag);
		this.sm = sm;
	}

	@Override
	public final void execute(final TaskChain c, final Callback callback)
	{
		sm.basicHandler.sendParam(SM103Command.BASIC_SET_VALUE.code, new byte[] { 99 }, callback);
	}
}
