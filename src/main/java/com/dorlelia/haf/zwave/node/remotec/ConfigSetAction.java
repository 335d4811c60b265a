/*
 * Maps a list-choice lookup key to the one-byte value of a device config parameter and sends it.
 * The parameter in arg 0 decides which pair of lookup keys is valid. A matching key sends 0x00 or
 * 0xff, or 0x01 for swing. A key that matches neither fails the step's callback with 105.
 */
package com.dorlelia.haf.zwave.node.remotec;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

/**
 * Writes a list-type config choice. Arg 0 is the ConfigParameter, arg 1 is the chosen lookup
 * key and arg 2 the caller's Callback, finished or failed with the step.
 */
final class ConfigSetAction extends TaskStep {
	final Zxt120 owner;
	
	ConfigSetAction(Zxt120 owner, String name, Object... zargs) {
		super(name, zargs);
		this.owner = owner;
	}
	
	
	@Override
	public void execute(TaskChain chain, Callback callback) {
		ConfigParameter param = (ConfigParameter) getArg(0);
		String value = (String) getArg(1);
		// Parameters with no case here, such as IR code number or compensation temperature, fall
		// to default, which sends nothing and does not touch the callback.
		switch (param) {
		case EXTERNAL_IR_EMITTER_POWERLEVEL:
			if (value.equals(PowerLevel.NORMAL.lookupKey)) {
				owner.configSender.sendParam(param.code, new byte[] {0x00}, callback);
			}
			else if (value.equals(PowerLevel.HIGH.lookupKey)) {
				owner.configSender.sendParam(param.code, new byte[] {(byte) 0xff}, callback);
			}
			else {
				callback.fail(105);
			}
			break;
		case SURROUND_IR_CONTROL:
			if (value.equals(EnabledState.DISABLED.lookupKey)) {
				owner.configSender.sendParam(param.code, new byte[] {0x00}, callback);
			}
			else if (value.equals(EnabledState.ENABLED.lookupKey)) {
				owner.configSender.sendParam(param.code, new byte[] {(byte) 0xff}, callback);
			}
			else {
				callback.fail(105);
			}
			break;
		case AC_FUNCTION_SWING_CONTROL:
			if (value.equals(OffAutoState.OFF.lookupKey)) {
				owner.configSender.sendParam(param.code, new byte[] {0x00}, callback);
			}
			else if (value.equals(OffAutoState.AUTO.lookupKey)) {
				owner.configSender.sendParam(param.code, new byte[] {(byte) 0x01}, callback);
			}
			else {
				callback.fail(105);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Finishing the step also finishes the caller's Callback from arg 2, before the base behaviour
	 * runs.
	 */
	@Override
	public final boolean onFinished(TaskChain chain) {
		((Callback) getArg(2)).finish();
		return super.onFinished(chain);
	}

	/**
	 * Each error check first passes the error to the caller's Callback in arg 2, then leaves the
	 * retry decision to the base class.
	 */
	@Override
	public final boolean canRetry(TaskChain chain, int error) {
		((Callback) getArg(2)).fail(error);
		return super.canRetry(chain, error);
	}
}
