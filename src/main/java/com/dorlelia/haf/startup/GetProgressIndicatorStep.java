/*
 * Builds the progress indicator from the data store, the Z-Wave controller and the gateway
 * handler, then runs it with 1. The two display steps later reuse it with 2 and 3.
 */
package com.dorlelia.haf.startup;

final class GetProgressIndicatorStep extends TaskStep {
    final StartupGateway gateway;

    GetProgressIndicatorStep(StartupGateway theGateway, String desc) {
        super(desc);
        this.gateway = theGateway;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        this.gateway.progressIndicator = DeviceSelector.create(this.gateway.dataStore, this.gateway.zwaveController, this.gateway.handler);
        this.gateway.progressIndicator.execute(1, callback);
    }
}
