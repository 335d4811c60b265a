/*
 * Creates the gateway's MessageClient and has it select a server. Every later step that reads
 * messageClient, its config or its dispatcher depends on this one.
 */
package com.dorlelia.haf.startup;

import com.dorlelia.haf.cloud.MessageClient;

final class StartCloudServerStep extends TaskStep {
    final StartupGateway gateway;

    StartCloudServerStep(StartupGateway theGateway, String desc) {
        super(desc);
        this.gateway = theGateway;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        this.gateway.messageClient = new MessageClient(this.gateway);
        this.gateway.messageClient.selectServer(callback);
    }
}
