/*
 * Task step that sets the external IR emitter power-level parameter to 0xff, the byte
 * ConfigSetAction sends for PowerLevel.HIGH.
 */
package com.dorlelia.haf.zwave.node.remotec;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class IrPowerHighAction extends TaskStep {
	final Zxt120 owner;

	IrPowerHighAction(Zxt120 owner, String name) {
		super(name);
		this.owner = owner;
	}
	
	@Override
	public void execute(TaskChain chain, Callback callback) {
		owner.configSender.sendParam(ConfigParameter.EXTERNAL_IR_EMITTER_POWERLEVEL.code, new byte[] { (byte) 0xff }, callback);
	}

}
