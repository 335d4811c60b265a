/*
 * Handles the events of one scan request sent by NodeScanTask.postCompletion and steers the task
 * through shared fields. inclusionPending marks a node in progress, scanStarted asks the scan to
 * stop, and currentCallback lets attemptAgain cancel. Each path either restarts the scan with
 * postCompletion or sends group query 5, whose NodeScanRetryCallback ends the task.
 */
package com.dorlelia.haf.zwave;

import com.dorlelia.haf.zwave.request.ServiceRequest;

import java.util.Iterator;

final class NodeScanCallback extends ServiceRequest {
    final NodeScanTask owner;

    NodeScanCallback(NodeScanTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onReady() {
        this.owner.currentCallback = this;
        // A stop that attemptAgain requested before this request became ready is carried out here.
        if (this.owner.scanStarted) {
            this.owner.inclusionPending = false;
            this.owner.currentCallback = null;
            this.owner.scanner.sendGroupQuery((byte) 5, false, new NodeScanRetryCallback(this.owner, Boolean.valueOf(true)));
            getCallback().run();
        }
    }

    @Override
    public final void onNodeFound() {
        this.owner.inclusionPending = true;
    }

    @Override
    public final void onError() {
        this.owner.inclusionPending = false;
        this.owner.currentCallback = null;
        this.owner.scanner.sendGroupQuery((byte) 5, false, new NodeScanRetryCallback(this.owner, Boolean.valueOf(true)));
        getCallback().run();
    }

    @Override
    public final void onDone() {
        NodeFrame frame = getNodeInfoFrame();
        if (frame != null) {
            // A frame of type 0 is not recorded and a type already in scannedNodes is not added
            // twice, but the count is still refreshed and fired.
            if (frame.getType() != 0) {
                boolean found = false;
                Iterator it = this.owner.scannedNodes.iterator();
                while (it.hasNext()) {
                    if (((NodeFrame) it.next()).getType() == frame.getType()) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    this.owner.scannedNodes.add(getNodeInfoFrame());
                }
            }
            this.owner.nodeList.setCount(this.owner.scannedNodes.size());
            this.owner.nodeList.fire();
            // An invalid frame restarts the scan and skips the stop logic below.
            if (!frame.isValid()) {
                this.owner.postCompletion();
                getCallback().run();
                return;
            }
        }
        this.owner.inclusionPending = false;
        this.owner.currentCallback = null;
        // After a completed node the scan stops if attemptAgain was called in the meantime, and
        // otherwise restarts for the next node.
        if (this.owner.scanStarted) {
            this.owner.scanner.sendGroupQuery((byte) 5, false, new NodeScanRetryCallback(this.owner, Boolean.valueOf(this.owner.scanStarted)));
        } else {
            this.owner.postCompletion();
        }
        getCallback().run();
    }

    @Override
    public final void onCancel() {
        // Cancel is ignored while a node is in progress. scanStarted stays set, so the stop then
        // happens in onDone.
        if (this.owner.inclusionPending) {
            return;
        }
        this.owner.inclusionPending = false;
        this.owner.currentCallback = null;
        this.owner.scanner.sendGroupQuery((byte) 5, false, new NodeScanRetryCallback(this.owner, Boolean.valueOf(true)));
        getCallback().run();
    }

    @Override
    public final void onFail() {
        this.owner.schedule();
        this.owner.finish();
    }
}
