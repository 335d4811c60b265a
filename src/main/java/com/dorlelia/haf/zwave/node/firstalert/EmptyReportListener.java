/*
 * Listener for the ZCOMBO configuration command's byte-array reports that ignores every report it
 * receives.
 */
package com.dorlelia.haf.zwave.node.firstalert;

import com.dorlelia.haf.zwave.callback.ByteArrayListener;

final class EmptyReportListener implements ByteArrayListener{

	final ZCOMBO owner;

	EmptyReportListener(ZCOMBO node) { owner = node; }

	@Override
	public final void onByteArray(byte type, byte[] buff) { }
}
