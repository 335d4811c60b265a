/*
 * Wake-up step that starts association setup only when the node reports a queued association, and
 * otherwise finishes at once.
 */
package com.dorlelia.haf.zwave.node.everspring;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class PendingAssocTask extends TaskStep
{
	final EverspringSM103 sm;

	PendingAssocTask(final EverspringSM103 sm, final String tag)
	{
		super(tag);
		this.sm = sm;
	}

	@Override
	public final void execute(final TaskChain c, final Callback callback)
	{
		if (sm.isQueued())
		{
			sm.startAssociationSetup(callback);
		}
		else
		{
			// No request is sent on this path, so finishing here keeps the chain moving.
			callback.finish();
		}
	}
}
