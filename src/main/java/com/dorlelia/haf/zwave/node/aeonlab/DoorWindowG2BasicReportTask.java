/*
 * A setup step that writes the single byte 0 to configuration parameter BASIC_REPORT_VAL through
 * the window's association handler, passing the chain's callback straight on to sendParam.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class DoorWindowG2BasicReportTask extends TaskStep {
    final DoorWindowG2 window;

    DoorWindowG2BasicReportTask(DoorWindowG2 window, String message) {
        super(message);
        this.window = window;
    }

    @Override
    public final void execute(TaskChain queue, Callback callback) {
        window.association.sendParam(DoorWindowG2Parameter.BASIC_REPORT_VAL.value, new byte[] { 0 }, callback);
    }
}
