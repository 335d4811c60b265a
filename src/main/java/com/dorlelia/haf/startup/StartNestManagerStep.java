/*
 * Creates the Nest manager from the dispatcher and the config's "nest" object, makes the gateway
 * its device listener, and runs it with the chain callback. The context given through setContext
 * has to be set before start(Callback).
 */
package com.dorlelia.haf.startup;

import com.dorlelia.haf.nest.NestManager;

import org.json.JSONObject;

final class StartNestManagerStep extends TaskStep {
    final StartupGateway gateway;

    StartNestManagerStep(StartupGateway theGateway, String desc) {
        super(desc);
        this.gateway = theGateway;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        // optJSONObject yields null when the config has no "nest" object, and that null is handed
        // to NestManager as it is.
        JSONObject nestConfig = this.gateway.messageClient.getConfig().optJSONObject("nest");
        // The Firebase client the Nest manager makes needs the Android context first.
        com.firebase.client.Firebase.setAndroidContext(this.gateway.getContext());
        this.gateway.nestManager = new NestManager(this.gateway.messageClient.getDispatcher(), nestConfig);
        this.gateway.nestManager.setDeviceListener(this.gateway);
        this.gateway.nestManager.execute(callback);
    }
}
