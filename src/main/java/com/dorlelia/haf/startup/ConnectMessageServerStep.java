/*
 * Last startup step. It clears the reporting flag and connects the message client, and on success
 * it lets the chain finish. On failure it either marks the gateway initialized or schedules a
 * reconnect.
 */
package com.dorlelia.haf.startup;

final class ConnectMessageServerStep extends TaskStep {
    final StartupGateway gateway;

    ConnectMessageServerStep(StartupGateway theGateway, String desc) {
        super(desc);
        this.gateway = theGateway;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        this.gateway.reporting = false;
        this.gateway.messageClient.connect(callback);
    }

    @Override
    public final boolean onFinished(TaskChain chain) {
        return true;
    }

    /**
     * Always returns false, so the chain reports the error. Error 108 only sets initialized; any
     * other error asks a live message client for scheduleReconnect(60000).
     */
    @Override
    public final boolean canRetry(TaskChain chain, int error) {
        if (error == 108) {
            this.gateway.initialized = true;
        } else if (this.gateway.messageClient != null) {
            this.gateway.messageClient.scheduleReconnect(60000);
        }
        return false;
    }
}
