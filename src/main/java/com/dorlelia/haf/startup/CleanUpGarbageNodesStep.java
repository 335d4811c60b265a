/*
 * Startup step that has the node manager clean up garbage nodes, so it needs the node manager that
 * StartZwaveStep created earlier in the chain.
 */
package com.dorlelia.haf.startup;

final class CleanUpGarbageNodesStep extends TaskStep {
    final StartupGateway gateway;

    CleanUpGarbageNodesStep(StartupGateway theGateway, String desc) {
        super(desc);
        this.gateway = theGateway;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        this.gateway.nodeManager.cleanupGarbageNodes(callback);
    }
}
