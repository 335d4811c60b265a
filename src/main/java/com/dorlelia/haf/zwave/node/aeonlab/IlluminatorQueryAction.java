/*
 * A task step that calls requestReport on the illuminator's powerMeter field and hands over the
 * chain's callback. It issues the same request as IlluminatorQueryTask, but inside a chain.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class IlluminatorQueryAction extends TaskStep {
    final SmartIlluminator illuminator;

    IlluminatorQueryAction(SmartIlluminator illuminator, String name) {
        super(name);
        this.illuminator = illuminator;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        illuminator.powerMeter.requestReport(callback);
    }
}
