/*
 * Creates the Hue manager on the message client's dispatcher, makes the gateway its listener and
 * starts it. StartDeviceManagerStep later registers it with the device manager.
 */
package com.dorlelia.haf.startup;

import com.dorlelia.haf.hue.HueManager;

final class StartHueManagerStep extends TaskStep {
    final StartupGateway gateway;

    StartHueManagerStep(StartupGateway theGateway, String desc) {
        super(desc);
        this.gateway = theGateway;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        this.gateway.hueManager = new HueManager(this.gateway.messageClient.getDispatcher());
        this.gateway.hueManager.setListener(this.gateway);
        this.gateway.hueManager.start(callback);
    }
}
