/*
 * Zrc80 task step that calls sendWakeUpNoMore on the device's batteryChannel. Completion of the
 * step rests with the callback passed through.
 */
package com.dorlelia.haf.zwave.node.remotec;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class QueryNodeTask extends TaskStep {
  final Zrc80 device;

  QueryNodeTask(Zrc80 device, String name) {
    super(name);
    this.device = device;
  }

  @Override
  public final void execute(TaskChain chain, Callback callback) {
    this.device.batteryChannel.sendWakeUpNoMore(callback);
  }
}
