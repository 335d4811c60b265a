/*
 * Capability tied to a meter and the SensorCommand that supplies energy readings;
 * EnergyReportHandler pushes its property lists into it through dispatch.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.b.capability.BasicCapability;
import com.dorlelia.haf.zwave.command2.SensorCommand;

final class EnergyReportSink extends BasicCapability {

	final HomeEnergyMeterG2 meter;
	private final SensorCommand energySource;
	
	
	public EnergyReportSink(HomeEnergyMeterG2 meter, SensorCommand energySource) {
		this.meter = meter;
		this.energySource = energySource;
	}
}
