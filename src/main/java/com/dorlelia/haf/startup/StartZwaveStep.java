/*
 * Creates the node manager on the Z-Wave controller and the data store, and makes the gateway its
 * event sink. It then loads its settings from the cloud config, and that load's callback advances
 * the chain.
 */
package com.dorlelia.haf.startup;

import com.dorlelia.haf.zwave.NodeManager;

final class StartZwaveStep extends TaskStep {
    final StartupGateway gateway;

    StartZwaveStep(StartupGateway theGateway, String desc) {
        super(desc);
        this.gateway = theGateway;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        this.gateway.nodeManager = new NodeManager(this.gateway.zwaveController, this.gateway.dataStore);
        this.gateway.nodeManager.setEventSink(this.gateway);
        this.gateway.nodeManager.loadConfig(this.gateway.messageClient.getConfig(), callback);
    }
}
