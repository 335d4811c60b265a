/*
 * First startup step: it starts the Z-Wave controller the gateway created at construction, and the
 * controller's callback moves the chain on.
 */
package com.dorlelia.haf.startup;

final class ModuleStartupStep extends TaskStep {
    final StartupGateway gateway;

    ModuleStartupStep(StartupGateway theGateway, String desc) {
        super(desc);
        this.gateway = theGateway;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        this.gateway.zwaveController.start(callback);
    }
}
