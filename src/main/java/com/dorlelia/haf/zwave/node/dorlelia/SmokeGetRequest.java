/*
 * A startup task step whose execute calls requestNotification with NotificationType.Smoke on the
 * DKN1000's batteryCc, passing the chain's callback through unchanged; the step's name is the
 * constructor string.
 */
package com.dorlelia.haf.zwave.node.dorlelia;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.NotificationType;

final class SmokeGetRequest extends TaskStep {
    final DKN1000 device;

    SmokeGetRequest(DKN1000 dKN1000, String str) {
        super(str);
        this.device = dKN1000;
    }

    @Override
    public final void execute(TaskChain task, Callback cb) {
        this.device.batteryCc.requestNotification(NotificationType.Smoke, cb);
    }
}
