package com.dorlelia.haf.zwave.node.remotec;

import com.dorlelia.haf.buffer.ByteUtils;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

/**
 * Writes an integer config value. Arg 1 is the value as a decimal string and arg 2 the caller's
 * Callback, finished or failed with the step.
 */
final class ConfigIntSetAction extends TaskStep {
	final Zxt120 owner;
	
	ConfigIntSetAction(Zxt120 owner, String name, Object... zargs) {
		super(name, zargs);
		this.owner = owner;
	}
	
	@Override
	public void execute(TaskChain chain, Callback callback) {
		ConfigParameter param = (ConfigParameter) getArg(0);
		String value = (String) getArg(1);
		// A non-numeric string throws NumberFormatException here.
		int valueInt = Integer.valueOf(value);
		switch (param) {
		case IR_CODE_NUMBER:
			// Setting the IR code runs a chain that also queries the supported modes and the state
			// again.
			owner.setIrCodeNumber(valueInt, callback);
			break;
		case COMPENSATION_TEMPERATURE:
			// Sent as one signed byte, so -5 goes out as 0xFB.
			owner.configSender.sendParam(param.code, ByteUtils.byteToBytes((byte) valueInt), callback);
			break;
		default:
			break;
		}
	}

	@Override
	public final boolean onFinished(TaskChain chain) {
		((Callback) getArg(2)).finish();
		return super.onFinished(chain);
	}

	@Override
	public final boolean canRetry(TaskChain chain, int error) {
		((Callback) getArg(2)).fail(error);
		return super.canRetry(chain, error);
	}
}
