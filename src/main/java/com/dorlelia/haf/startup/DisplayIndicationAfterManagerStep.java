/*
 * Startup step run right after the device manager starts: it calls the progress indicator with 3,
 * and that call's callback moves the chain on.
 */
package com.dorlelia.haf.startup;

final class DisplayIndicationAfterManagerStep extends TaskStep {
    final StartupGateway gateway;

    DisplayIndicationAfterManagerStep(StartupGateway theGateway, String desc) {
        super(desc);
        this.gateway = theGateway;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        this.gateway.progressIndicator.execute(3, callback);
    }
}
