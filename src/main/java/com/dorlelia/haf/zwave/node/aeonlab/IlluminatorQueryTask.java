/*
 * A Runnable that calls requestReport on the illuminator's powerMeter outside any task chain. For
 * that reason it builds its own Callback, bound to the illuminator's handler and labelled "query".
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;

final class IlluminatorQueryTask implements Runnable {
    final SmartIlluminator illuminator;

    IlluminatorQueryTask(SmartIlluminator illuminator) {
        this.illuminator = illuminator;
    }

    @Override
    public final void run() {
        Handler handler = illuminator.getHandler();
        illuminator.powerMeter.requestReport(new Callback(handler, "query", null));
    }
}
