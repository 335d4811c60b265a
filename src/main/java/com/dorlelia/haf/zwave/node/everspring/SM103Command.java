/*
 * Parameter numbers written through basicHandler, each stored as a byte code.
 */
package com.dorlelia.haf.zwave.node.everspring;

enum SM103Command
{
	BASIC_SET_VALUE(1),
	OFF_DELAY(2);
	byte code;

	private SM103Command(final int i)
	{
		code = (byte) i;
	}
}
