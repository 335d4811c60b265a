/*
 * Task step that writes a chosen IR code number as a two-byte big-endian config value, so code 49
 * becomes 0x00 0x31.
 */
package com.dorlelia.haf.zwave.node.remotec;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.ParamCommand;

import java.nio.ByteBuffer;

final class IrCodeNumberSetAction extends TaskStep {
	final Zxt120 owner;
	final int irCode;

	IrCodeNumberSetAction(Zxt120 owner, String name, int irCode) {
		super(name);
		this.owner = owner;
		this.irCode = irCode;
	}

	@Override
	public void execute(TaskChain chain, Callback callback) {
		ParamCommand sender = owner.configSender;
		byte code = ConfigParameter.IR_CODE_NUMBER.code;
		// The cast keeps only the low 16 bits; the 0 to 999 range that buildConfigs advertises
		// fits within them.
		short value = (short) irCode;
		// two-byte big-endian value
		ByteBuffer buffer = ByteBuffer.allocate(2);
		buffer.putShort(value);
		sender.sendParam(code, buffer.array(), callback);
	}
}
