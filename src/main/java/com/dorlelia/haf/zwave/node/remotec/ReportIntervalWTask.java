/*
 * Zct110 task step that sends configuration parameter REPORT_INTERVAL_W (code 1) with an empty
 * value array through configChannel. It hands over the chain's callback.
 */
package com.dorlelia.haf.zwave.node.remotec;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class ReportIntervalWTask extends TaskStep {
  final Zct110 meter;

  ReportIntervalWTask(Zct110 meter, String name) {
    super(name);
    this.meter = meter;
  }

  @Override
  public final void execute(TaskChain chain, Callback callback) {
    this.meter.configChannel.sendParam(ReportInterval.REPORT_INTERVAL_W.reportCode, 
        new byte[] {}, callback);
  }
}
