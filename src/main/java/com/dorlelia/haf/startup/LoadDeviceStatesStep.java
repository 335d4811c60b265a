/*
 * Startup step that fetches every device through the device manager, so it needs
 * StartDeviceManagerStep to have run first. The fetch's callback advances the chain.
 */
package com.dorlelia.haf.startup;

final class LoadDeviceStatesStep extends TaskStep {
    final StartupGateway gateway;

    LoadDeviceStatesStep(StartupGateway theGateway, String desc) {
        super(desc);
        this.gateway = theGateway;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        this.gateway.deviceManager.fetchAllDevices(callback);
    }
}
