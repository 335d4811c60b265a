/*
 * Stores one group's report in the node's tables, with the endpoint value used as a one-based
 * group number.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.zwave.callback.ByteArrayReceiver;
import java.util.Arrays;

final class GroupDataReceiver implements ByteArrayReceiver {

    /**
     * Parent reference.
     */
    final NodeProbe node;

    /**
     * @param node Parent reference.
     */
    GroupDataReceiver(NodeProbe node) {
        this.node = node;
    }


    @Override
    public void receiveByteArray(byte endpoint, byte groupCount, byte[] groupData) {
        int i = endpoint - 1;
        // Drops reports for groups outside the allocated tables, endpoint 0 included.
        if (i < 0 || i >= node.associationGroups.length || i >= node.groupMembers.length) {
            return;
        }
        // Stores the count minus one: a count of 5 gives 4 and a five-slot row, and a count of 0
        // gives -1 and an empty row.
        node.associationGroups[i] = (byte) ((groupCount & 255) - 1);
        node.groupMembers[i] = new byte[groupCount & 255];
        Arrays.fill(node.groupMembers[i], (byte) 0); // unused slots stay 0
        if (groupData != null) {
            // Member bytes past the count are cut off, and fewer bytes leave trailing zeros.
            int length = Math.min(groupData.length, node.groupMembers[i].length);
            System.arraycopy(groupData, 0, node.groupMembers[i], 0, length);
        }
    }
}
