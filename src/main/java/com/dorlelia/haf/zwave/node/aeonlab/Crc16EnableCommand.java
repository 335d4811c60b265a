/*
 * Startup step that writes the meter's CRC16_ENABLE configuration parameter with the single byte
 * 1, passing the chain callback to sendParam.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class Crc16EnableCommand extends TaskStep {
	final HomeEnergyMeterG2 meter;
	
	Crc16EnableCommand(HomeEnergyMeterG2 meter, String name) {
		super(name);
		this.meter = meter;
	}

	@Override
	public final void execute(TaskChain chain, Callback callback) {
		meter.configCc.sendParam(ConfigCommand.CRC16_ENABLE.code, new byte[]{1}, callback);
	}
}
