/*
 * Queued step that asks the Zxt120 behind a ThermostatCallbacks to query setpoint values.
 * handleSetAlt enqueues it with the reported setpoint types as its first argument.
 */
package com.dorlelia.haf.zwave.node.remotec;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.SetpointType;

import java.util.Set;

final class GetSetpointsTask extends TaskStep {
  final ThermostatCallbacks thermostat;

  GetSetpointsTask(ThermostatCallbacks thermostat, String name, Object... data) {
    super(name, data);
    this.thermostat = thermostat;
  }

  @SuppressWarnings("unchecked")
  @Override
  public final void execute(TaskChain chain, Callback callback) {
    // The cast is unchecked, so argument 0 must be a Set of SetpointType, as handleSetAlt
    // supplies.
    Set<SetpointType> types = (Set<SetpointType>) getArg(0);
    this.thermostat.thermostat.querySetpoints(types, callback);
  }
}
