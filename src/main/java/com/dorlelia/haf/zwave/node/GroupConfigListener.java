/*
 * Stores an association group report in the probed node, recording the group's capacity and a
 * zero-padded member array at index groupId minus one.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.zwave.callback.ByteArrayHandler;

import java.util.Arrays;

final class GroupConfigListener implements ByteArrayHandler {
    final NodeProbe node;

    GroupConfigListener(final NodeProbe node) {
        this.node = node;
    }

    @Override
    public final void handleByteArray(final byte groupId, final byte maxNodes, final byte[] values) {
        // Group ids start at 1; an id of 0, or one beyond either array, is ignored without any
        // report.
        final int groupIndex = groupId - 1;
        if (groupIndex < 0 || groupIndex >= this.node.associationGroups.length || groupIndex >= this.node.groupMembers.length) {
            return;
        }
        // maxNodes is read unsigned; 5 gives a five-byte member array and a stored value of 4, and
        // any reported members past five are dropped.
        final int maxLen = maxNodes & 0xFF;
        this.node.associationGroups[groupIndex] = (byte) (maxLen - 1);
        this.node.groupMembers[groupIndex] = new byte[maxLen];
        Arrays.fill(this.node.groupMembers[groupIndex], (byte) 0);
        System.arraycopy(values, 0, this.node.groupMembers[groupIndex], 0, Math.min(values.length, maxLen));
    }
}
