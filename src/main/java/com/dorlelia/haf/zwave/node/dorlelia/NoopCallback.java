/*
 * Receives on/off state updates for a diffuser and takes no action on them, so setting a state
 * changes nothing.
 */
package com.dorlelia.haf.zwave.node.dorlelia;

import com.dorlelia.haf.b.capability.StateListener;
import com.dorlelia.haf.b.capability.switching.OnOffState;

final class NoopCallback extends StateListener
{
	final Diffuser diffuser;

	public NoopCallback(final Diffuser diffuser)
	{
		this.diffuser = diffuser;
	}

	@Override
	public final void setState(final OnOffState v)
	{

	}

}
