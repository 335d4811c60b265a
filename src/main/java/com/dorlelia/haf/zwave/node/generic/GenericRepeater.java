/*
 * Represents a node with no command handlers and no capabilities: getCommandClass reports 0, it
 * always asks for an interview and it has a fixed display name. Construction only applies the
 * security and initialisation flags and arms a 3,600,000 timeout.
 */
package com.dorlelia.haf.zwave.node.generic;

import org.json.JSONObject;

import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.node.BaseNode;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

public class GenericRepeater extends BaseNode {

	public GenericRepeater(byte nodeId, NodeIdSource nis, ProgramCommands pc, CommandQueue cq, JSONObject nodeJson) {
		super(nodeId, nis, pc, cq, nodeJson);

		if (getParamValue((byte) 86) != 0)
			markSecureEnabled();

		if (getParamValue((byte) -104) != 0 && !isSecurityFailed()) {
			markInitialized();
		}
		enableTimeout(3600000);
	}

	@Override
	public int getCommandClass() {
		return 0;
	}

	@Override
	protected String getNodeName() {
		return "Generic Repeater";
	}

	@Override
	public void setCallback(ZwaveDevice zi, int[] capabilities) {
		super.setCallback(zi, capabilities);
	}

	/**
	 * Returns true whatever state the node is in.
	 */
	@Override
	public boolean needsInterview() {
		return true;
	}

	@Override
	public String getDisplayName() {
		return "Z-Wave Repeater";
	}

	@Override
	protected void onStart(Callback cb) {
		// Only sends a no-op, then completes cb.
		sendNop();
		cb.finish();
	}
}
