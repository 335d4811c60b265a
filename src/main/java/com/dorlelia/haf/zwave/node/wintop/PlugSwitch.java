/*
 * Supports a plain plug switch model, matched by exact manufacturer, type and product ids, on top
 * of the generic binary switch. It adds a configuration handler, and its interview runs the
 * keep-state step and then the temperature-offset step.
 */
package com.dorlelia.haf.zwave.node.wintop;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.command2.ParamCommand;
import com.dorlelia.haf.zwave.node.generic.GenericBinarySwitch;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

import org.json.JSONException;
import org.json.JSONObject;

public class PlugSwitch extends GenericBinarySwitch {
	ParamCommand configCc;

	public static boolean isSupported(int mfgId, int type, int prodId) {
		return (mfgId == 0x0097 && type == 0x6941 && prodId == 0x4101);
	}
	
	/**
	 * The org.json JSONObject constructor throws the checked JSONException, which is why this
	 * constructor declares it, even though the literal passed here is fixed text.
	 */
	public PlugSwitch(byte nodeId, NodeIdSource delimiter, ProgramCommands commands, CommandQueue protocol) throws JSONException {
		super(nodeId, delimiter, commands, protocol, new JSONObject("{\"ccs\": [37]}"));
		this.configCc = new ParamCommand(commands, protocol, nodeId, false, this);
		addCommandHandler(this.configCc);
	}

	@Override
	protected final String getNodeName() {
		return "Wintop iPlugSwitch";
	}
	
	@Override
	public final void onInterview(Callback callback) {
		new TaskChain("Wintop iPlugSwitch setup", callback)
		.add(new KeepStateTask(this, "keep state"))
		.add(new TemperatureOffsetTask(this, "temperature offset"))
		.start();
	}
}
