/*
 * Startup step that asks a SensorCommand for a reading scaled in watts and hands it the chain
 * callback. The request goes to the energySource given at construction, not through the meter.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.MeterUnit;
import com.dorlelia.haf.zwave.command2.SensorCommand;

final class PollWattsCommand extends TaskStep {
	final HomeEnergyMeterG2 meter;
	final SensorCommand energySource;
	
	PollWattsCommand(HomeEnergyMeterG2 meter, String name, SensorCommand energySource) {
		super(name);
		this.meter = meter;
		this.energySource = energySource;
	}
	
	@Override
	public final void execute(TaskChain chain, Callback callback) {
		energySource.requestSensorScaled(MeterUnit.W, callback);
	}
}
