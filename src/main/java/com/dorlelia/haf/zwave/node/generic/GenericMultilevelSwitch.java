/*
 * Exposes a node as a single multilevel switch capability. The constructor adds a basic-set
 * handler and a multilevel switch command class, and fails when parameter 38 offers neither a
 * value nor a usable size. setCallback links a level setter to slot 0, and fetch and onStart both
 * ask the command class for a report.
 */
package com.dorlelia.haf.zwave.node.generic;

import org.json.JSONObject;

import com.dorlelia.haf.b.capability.IntListener;
import com.dorlelia.haf.device.MultilevelSwitch;
import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NetworkKey;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.command2.BasicSetHandler;
import com.dorlelia.haf.zwave.node.BaseNode;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

public class GenericMultilevelSwitch extends BaseNode {

	com.dorlelia.haf.zwave.command2.MultilevelSwitch multilevel;

	private int basicValue, basicSize;
	private BasicSetHandler basicSet;
	
	IntListener levelListener;

	public GenericMultilevelSwitch(byte nodeId, NodeIdSource nis, ProgramCommands pc, CommandQueue cq, JSONObject nodeJson) {
		super(nodeId, nis, pc, cq, nodeJson);

		if (getParamValue((byte) 86) != 0)
			markSecureEnabled();

		if (getParamValue((byte) -104) != 0 && !isSecurityFailed()) {
			markInitialized();
		}

		// The basic-set handler is created with security off, and setSecurityKey can still give it
		// a key later.
		basicSet = new BasicSetHandler(pc, cq, nodeId, false, this);
		basicSet.setListener(new SwitchLevelReportListener(this));
		addCommandHandler(basicSet);

		basicValue = getParamValue((byte) 38);
		basicSize = getParamSize((byte) 38);
		// Construction fails unless parameter 38 has a value, or has a size while security has not
		// failed.
		if (basicValue == 0 && (basicSize == 0 || isSecurityFailed())) {
			throw new UnsupportedOperationException();
		}

		multilevel = new com.dorlelia.haf.zwave.command2.MultilevelSwitch(pc, cq, nodeId, isSecureEnabled(), this);
		multilevel.setEnabled(isFrequentlyListening());
		multilevel.setListener(new SwitchLevelListener(this));
		addCommandHandler(multilevel);
		enableTimeout(3600000);
	}

	@Override
	public void setCallback(ZwaveDevice zi, int[] capabilities) {
		super.setCallback(zi, capabilities);
		levelListener = new SwitchLevelSetter(this);
		// getCommandClass returns 1, so only capabilities[0] is used, at position 1.
		new MultilevelSwitch(zi, capabilities[0], 1, levelListener);
	}

	@Override
	public int getCommandClass() {
		return 1;
	}

	@Override
	public void setSecurityKey(NetworkKey key) {
		super.setSecurityKey(key);
		if (isSecurityFailed())
			return;

		// The multilevel class gets the key when parameter 38 has a size, and the basic-set
		// handler gets it when parameter 32 does.
		if (basicSize != 0)
			multilevel.setSecurityKey(getSecurityKey());

		if (getParamSize((byte) 32) != 0)
			basicSet.setSecurityKey(getSecurityKey());
	}

	@Override
	protected String getNodeName() {
		return "Generic Multilevel Switch";
	}

	@Override
	public void fetch(Callback cb) {
		// cb is passed straight to the report request. onStart takes the same path.
		multilevel.requestReport(cb);
	}

	@Override
	public void onStart(Callback cb) {
		fetch(cb);
	}

}
