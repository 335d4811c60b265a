/*
 * Exposes a diffuser's counter value as parameter 0x03 on its binary switch class: writes and
 * reads go out as param commands, and replies return through the report listener attached here.
 */
package com.dorlelia.haf.zwave.node.dorlelia;

import android.os.Handler;

import com.dorlelia.haf.buffer.ByteUtils;
import com.dorlelia.haf.b.capability.CounterCapability;
import com.dorlelia.haf.startup.Callback;

final class DiffuserRemainingTimeControl extends CounterCapability
{

	final Diffuser diffuser;

	public DiffuserRemainingTimeControl(final Diffuser diffuser)
	{
		this.diffuser = diffuser;

		diffuser.binarySwitchCc.setListener(new RemainingTimeReportListener(this, diffuser));

	}

	@Override
	public final void setValue(final int value)
	{
		// new Handler() binds to the calling thread's Looper, so setValue and requestValue must
		// run on a thread that has one.
		diffuser.binarySwitchCc.sendParam((byte) (0x03), ByteUtils.intToBytes(value), new Callback(new Handler(), "set remaining", null));
	}

	@Override
	public final void requestValue()
	{
		diffuser.binarySwitchCc.requestParam((byte) (0x03), new Callback(new Handler(), "get remaining", null));
	}

}
