/*
 * Query step that requests a temperature reading from the thermostat's temperature binding,
 * choosing between a plain and a scaled sensor get, and finishes at once when the binding is
 * absent.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.SensorType;

final class TemperatureQueryTask extends TaskStep {
    final ThermostatCommandHandler owner;
    TemperatureQueryTask(ThermostatCommandHandler owner, String tag) { super(tag); this.owner = owner; }
    @Override
    public final void execute(TaskChain parent, Callback callback) {
        if (owner.thermostat.temperatureBinding != null) {
            // sensorType values below 5 use the plain get; 5 and above request Temperature at
            // scale 0, so a value of exactly 5 takes the scaled path.
            if (owner.thermostat.sensorType < 5) {
                owner.thermostat.temperatureBinding.requestSensorGet(callback);
            } else {
                owner.thermostat.temperatureBinding.requestScaledSensorGet(SensorType.Temperature, 0, callback);
            }
        } else {
            callback.finish();
        }
    }
}
