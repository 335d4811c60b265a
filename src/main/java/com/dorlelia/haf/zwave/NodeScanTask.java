/*
 * Runs a node scan as a RetryableAction. onExecute finishes the start Callback, disables all nodes
 * and sends the first scan request, and NodeScanCallback then collects the reported node frames
 * into scannedNodes. onComplete finishes the done Callback, re-enables the nodes, passes
 * scannedNodes to unregisterExcludedDevices and reports back to NodeManager.
 */
package com.dorlelia.haf.zwave;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.request.ServiceRequest;
import com.dorlelia.haf.zwave.protocol.AssociationCommands;

import java.util.LinkedList;

public final class NodeScanTask extends RetryableAction {
    private final Callback startCallback;
    final CountingHandler nodeList;
    private final Callback doneCallback;
    final NodeManager controller;
    final AssociationCommands scanner;
    boolean inclusionPending;
    boolean scanStarted;
    final LinkedList scannedNodes;
    ServiceRequest currentCallback;

    public NodeScanTask(CommandQueue commandQueue, NodeManager controller, AssociationCommands cmdClass, Callback startCallback, CountingHandler nodeList, Callback doneCallback) {
        super(commandQueue);
        this.startCallback = startCallback;
        this.nodeList = nodeList;
        this.doneCallback = doneCallback;
        this.scanner = cmdClass;
        this.controller = controller;
        this.scannedNodes = new LinkedList();
    }

    @Override
    public final void onExecute() {
        this.startCallback.finish();
        this.controller.disableAllNodes();
        postCompletion();
    }

    @Override
    public final void onComplete() {
        this.doneCallback.finish();
        this.controller.enableAllNodes();
        this.controller.unregisterExcludedDevices(this.scannedNodes);
        this.controller.onExclusionTaskDone(this);
    }

    /**
     * Clears the per-request state before group query 1, so the new NodeScanCallback starts with
     * no pending node and no stop request.
     */
    final void postCompletion() {
        this.inclusionPending = false;
        this.scanStarted = false;
        this.currentCallback = null;
        this.scanner.sendGroupQuery((byte) 1, true, new NodeScanCallback(this));
    }

    /**
     * If a ready, idle request exists, this cancels it at once; otherwise the flag is acted on in
     * onReady or onDone.
     */
    public final void attemptAgain() {
        this.scanStarted = true;
        if (this.currentCallback != null) {
            this.currentCallback.onCancel();
        }
    }
}
