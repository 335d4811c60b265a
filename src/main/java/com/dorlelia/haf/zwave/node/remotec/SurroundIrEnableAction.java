/*
 * Task step that writes 0xff to the surround IR control parameter, the byte ConfigSetAction sends
 * for EnabledState.ENABLED. It passes the step's callback on to the send.
 */
package com.dorlelia.haf.zwave.node.remotec;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SurroundIrEnableAction extends TaskStep {
	final Zxt120 owner;
	
	SurroundIrEnableAction(Zxt120 owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void execute(TaskChain chain, Callback callback) {
		owner.configSender.sendParam(ConfigParameter.SURROUND_IR_CONTROL.code, new byte[] { (byte) 0xff }, callback);
	}
}
