/*
 * Receives raw byte-array messages for an FGMS001 node; onByteArray has an empty body, so every
 * message is dropped.
 */
package com.dorlelia.haf.zwave.node.fibaro;

import com.dorlelia.haf.zwave.callback.ByteArrayListener;

final class RawCommandListener implements ByteArrayListener {
	final FGMS001 FGMS001;

	RawCommandListener(FGMS001 fGMS001) {
		FGMS001 = fGMS001;
	}

	@Override
	public final void onByteArray(byte cc, byte[] rawMessage) {
	}
}
