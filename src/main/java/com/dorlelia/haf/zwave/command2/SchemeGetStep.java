/*
 * TaskStep added first by requestNodeKeySetup. It calls requestSchemeGet, which queues a
 * SchemeReportRequest that waits for the -104/5 report, and passes that request the step's
 * callback.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

public final class SchemeGetStep extends TaskStep {
    final SecureCommandClass owner;

    public SchemeGetStep(SecureCommandClass owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        owner.requestSchemeGet(callback);
    }
}
