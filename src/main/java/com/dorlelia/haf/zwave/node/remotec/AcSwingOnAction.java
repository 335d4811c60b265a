/*
 * Task step that writes the AC swing-control config parameter as the single byte 0x01. This is the
 * same byte ConfigSetAction sends for OffAutoState.AUTO.
 */
package com.dorlelia.haf.zwave.node.remotec;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class AcSwingOnAction extends TaskStep {
	final Zxt120 owner;
	
	AcSwingOnAction(Zxt120 owner, String name) {
		super(name);
		this.owner = owner;
	}
	
	@Override
	public void execute(TaskChain chain, Callback callback) {
		owner.configSender.sendParam(ConfigParameter.AC_FUNCTION_SWING_CONTROL.code, new byte[] { (byte) 0x01 }, callback);
	}
}
