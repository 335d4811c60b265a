/*
 * Runnable that requests a kWh reading from the Zct110 on the meter's own handler. Each run builds
 * a fresh callback with no data and no outer caller.
 */
package com.dorlelia.haf.zwave.node.remotec;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.command2.MeterUnit;

final class KwhQueryRunnable implements Runnable {
  final Zct110 meter;

  KwhQueryRunnable(Zct110 meter) {
    this.meter = meter;
  }

  @Override
  public final void run() {
    this.meter.sensorChannel.requestSensorScaled(MeterUnit.KWh, new Callback(this.meter.getHandler(), "query", null));
  }
}
