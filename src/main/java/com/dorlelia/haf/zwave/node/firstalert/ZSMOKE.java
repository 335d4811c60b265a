/*
 * Variant of ZCOMBO matched by version 1 instead of 2, with the same manufacturer and product. It
 * inherits every handler, the callback wiring and the interview chain. It only changes the
 * reported node name and makes getCommandClass final with the same value, 1.
 */
package com.dorlelia.haf.zwave.node.firstalert;

import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.callback.ByteEventListener;
import com.dorlelia.haf.zwave.callback.BytePairHandler;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

public class ZSMOKE extends ZCOMBO implements BytePairHandler, ByteEventListener {

	public ZSMOKE(byte nodeid, NodeIdSource ids, ProgramCommands commands, CommandQueue scheduler) {
		super(nodeid, ids, commands, scheduler);
	}

	public static boolean isSupported(int manufactureId, int productId, int versionId) {
		return (manufactureId == 0x138) && (productId == 1) && (versionId == 1);
	}

	@Override
	public final int getCommandClass() { return 1; }

	@Override
	protected final String getNodeName() { return "First Alert ZSMOKE"; }

}
