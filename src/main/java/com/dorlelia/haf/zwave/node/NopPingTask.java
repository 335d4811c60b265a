/*
 * Retryable action that pings a node with a one-byte 0x00 payload through the command queue.
 * Replies arrive at NopResultTask, whose callback is a NopSendCallback tied back to this task.
 * Completion or timeout clears the node's pending nop request.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.RetryableAction;

final class NopPingTask extends RetryableAction {

    final AbstractZWaveNode node;

    NopPingTask(AbstractZWaveNode node, CommandQueue queue) {
        super(queue);
        this.node = node;
    }

    @Override
    public final void onExecute() {
        NopSendCallback sendCallback = new NopSendCallback(this, node.handler, "send nop");
        NopResultTask resultCallback = new NopResultTask(this, sendCallback, sendCallback);
        // The same NopSendCallback is passed as both the handler and the callback of the result
        // task.
        node.commandQueue.sendProgramData(node.nodeId, new byte[] {0x00}, resultCallback);
    }

    @Override
    public final void onComplete() {
        // The request is cleared only while it is still this task, so a newer nopRequest on the
        // node is left in place.
        if (this == node.nopRequest) {
            AbstractZWaveNode.clearNopRequest(node);
        }
    }

    @Override
    public final void onTimeout() {
        if (this == node.nopRequest) {
            AbstractZWaveNode.clearNopRequest(node);
        }
    }
}
