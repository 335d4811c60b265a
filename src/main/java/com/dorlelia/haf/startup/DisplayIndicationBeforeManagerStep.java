/*
 * Startup step run right before the device manager starts: it calls the progress indicator with 2,
 * and that call's callback moves the chain on.
 */
package com.dorlelia.haf.startup;

final class DisplayIndicationBeforeManagerStep extends TaskStep {
    final StartupGateway gateway;

    DisplayIndicationBeforeManagerStep(StartupGateway theGateway, String desc) {
        super(desc);
        this.gateway = theGateway;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        this.gateway.progressIndicator.execute(2, callback);
    }
}
