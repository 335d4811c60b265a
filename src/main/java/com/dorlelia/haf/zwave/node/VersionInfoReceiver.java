/*
 * Records version reports on the node: a four-byte report becomes two dotted strings, and
 * per-command-class pairs fill the node's version map.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.zwave.callback.QuadByteHandler;

final class VersionInfoReceiver implements QuadByteHandler {

    /**
     * Parent reference.
     */
    final NodeProbe node;

    /**
     * @param node Parent reference.
     */
    VersionInfoReceiver(NodeProbe node) {
        this.node = node;
    }

    @Override
    public void handleQuad(byte zlibMajor, byte zlibMinor, byte majorRelease, byte minorRelease) {
        // Masking with 255 makes bytes above 127 print as 128 to 255 rather than as negatives.
        node.zlibVersion = String.format("%d.%d", zlibMajor & 255, zlibMinor & 255);
        node.firmwareVersion = String.format("%d.%d", majorRelease & 255, minorRelease & 255);
    }

    @Override
    public void handlePair(byte commandId, byte version) {
        // Version 1 is neither recorded nor cleared, and version 0 clears the command class flag.
        if (version > 1) {
            node.commandVersions.put(commandId & 255, version);
        } else if (version == 0) {
            NodeProbe.clearCommandClassFlag(node, commandId, false);
        }
    }
}
