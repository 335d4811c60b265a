/*
 * Task step that asks the CT100 temperature sensor for a reading through owner.owner; the reply
 * reaches TemperatureListener.handleIndexedValue.
 */
package com.dorlelia.haf.zwave.node.rtcoa;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class QueryTemperature extends TaskStep {

    final ThermostatCommands owner;
    
    QueryTemperature(ThermostatCommands sc, String name) {
        super(name);
        owner = sc;
    }

    @Override
    public void execute(TaskChain next, Callback user) {
        owner.owner.tempSensor.requestSensorGet(user);
    }

}
