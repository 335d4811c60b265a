/*
 * Zct110 task step that requests a meter reading in watts through sensorChannel, the counterpart
 * of QueryKwhTask. It hands over the chain's callback, so the step ends with the request.
 */
package com.dorlelia.haf.zwave.node.remotec;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.MeterUnit;

final class QueryWattsTask extends TaskStep {
  final Zct110 meter;

  QueryWattsTask(Zct110 meter, String name) {
    super(name);
    this.meter = meter;
  }

  @Override
  public final void execute(TaskChain chain, Callback callback) {
    this.meter.sensorChannel.requestSensorScaled(MeterUnit.W, callback);
  }
}
