/*
 * Reply handler for a boolean flag about a node. A true flag marks that node asleep.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.zwave.replies.flag.BooleanReply;

final class FailedHandler extends BooleanReply {

    final AbstractZWaveNode node;

    FailedHandler(AbstractZWaveNode node) {
        this.node = node;
    }

    @Override
    public final void onResponse() {
        // A false flag changes nothing on the node.
        if (getFlag()) {
            StringBuilder builder = new StringBuilder();
            builder.append("Node: ");
            builder.append(Integer.toString(node.nodeId & 0xFF));
            builder.append(" failed");
            node.markAsleep();
        }
    }
}
