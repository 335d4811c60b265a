/*
 * Turns parameter reports from the diffuser's binary switch class into counter updates on
 * DiffuserRemainingTimeControl: only command 0x3 with a four-byte payload is read, and its value
 * is dispatched as a single property.
 */
package com.dorlelia.haf.zwave.node.dorlelia;

import java.util.LinkedList;

import com.dorlelia.haf.buffer.ByteUtils;
import com.dorlelia.haf.b.capability.SingleValueA;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.zwave.callback.ByteArrayListener;

final class RemainingTimeReportListener implements ByteArrayListener
{
	final DiffuserRemainingTimeControl control;
	final Diffuser diffuser;

	RemainingTimeReportListener(final DiffuserRemainingTimeControl control, final Diffuser diffuser)
	{
		this.control = control;
		this.diffuser = diffuser;
	}

	@Override
	public final void onByteArray(final byte cc, final byte[] data)
	{
		if (cc == (byte) (0x3))
		{
			// Payloads of any other length are dropped without a dispatch; a null array would
			// throw NullPointerException here.
			if (data.length == 4)
			{
				final int value = ByteUtils.readUnsigned(data, 0, 4);
				final LinkedList<PropertyEntry> properties = new LinkedList<PropertyEntry>();
				properties.add(new PropertyEntry(SingleValueA.VALUE, value));
				control.dispatch(properties);
			}
		}
	}
}
