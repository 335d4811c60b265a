/*
 * Zrc80 task step that runs association setup only while the device reports isQueued, and
 * otherwise completes at once.
 */
package com.dorlelia.haf.zwave.node.remotec;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class ConditionalQueryTask extends TaskStep {
  final Zrc80 device;

  ConditionalQueryTask(Zrc80 device, String name) {
    super(name);
    this.device = device;
  }

  @Override
  public final void execute(TaskChain chain, Callback callback) {
    if (this.device.isQueued()) {
      this.device.startAssociationSetup(callback);
    } else {
      // Finishing here ends the step without sending anything to the device.
      callback.finish();
    }
  }
}
