/*
 * Records end point reports in the probed node: first the identical flag and end point count, then
 * one EndpointInfo per reported end point, keyed by its id.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.zwave.callback.MultiByteHandler;

import java.util.HashMap;

final class NodeInfoListener implements MultiByteHandler {
    final NodeProbe node;

    NodeInfoListener(final NodeProbe node) {
        this.node = node;
    }

    @Override
    public final void handleFlag(final boolean isIdentical, final byte endpointCount) {
        this.node.endpointsIdentical = isIdentical;
        this.node.groupCount = endpointCount;
    }

    @Override
    public final void handleMultiByte(final byte endpointId, final byte genericType, final byte specificType, final byte[] commandClasses) {
        final EndpointInfo info = new EndpointInfo(this.node);
        info.endpointId = endpointId;
        info.genericType = genericType;
        info.specificType = specificType;
        info.commandClasses = new HashMap();
        // Every listed class starts at version 1; a code listed twice just overwrites the same
        // entry.
        for (final byte cmd : commandClasses) {
            info.commandClasses.put(cmd, (byte) 1);
        }
        this.node.endpoints.put((int) endpointId, info);
    }
}
