/*
 * Sends a diffuser's on/off and level requests as one multilevel switch level: OFF always sends 0,
 * any other state sends the given value.
 */
package com.dorlelia.haf.zwave.node.dorlelia;

import android.os.Handler;

import com.dorlelia.haf.b.capability.IntListener;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.startup.Callback;

final class SwitchCommand extends IntListener
{
	final Diffuser diffuser;

	private SwitchCommand(final Diffuser diffuser)
	{
		this.diffuser = diffuser;
	}

	SwitchCommand(final Diffuser diffuser, final byte unused)
	{
		this(diffuser);
	}

	@Override
	public final void onSet(final OnOffState v, final int value)
	{
		byte st = (byte) (0);
		if (v != OnOffState.OFF)
		{
			st = (byte) (value);
		}
		// levels above 0x24 are sent one step lower
		if (st > 0x24)
			st--;
		// The comparison is on a signed byte: value 0x30 is sent as 0x2F, 0x24 stays 0x24, and 200
		// casts to -56, so it is sent without the step down.
		diffuser.multilevelSwitchCc.setLevel(st, new Callback(new Handler(), "set swtich", null));
	}

}
