/*
 * Stores version reports on the owner of the NetworkVersionTask that created this listener.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.zwave.callback.QuadByteHandler;

final class VersionReportListener implements QuadByteHandler {
    final NetworkVersionTask task;

    VersionReportListener(final NetworkVersionTask owner) {
        this.task = owner;
    }

    @Override
    public void handleQuad(byte zlibMajor, byte zlibMinor, byte appMajor, byte appMinor) {
        // Each byte is masked to unsigned before formatting, so the bytes 0x06 and 0xFF give
        // "6.255".
        task.owner.zlibVersion = String.format("%d.%d", (int) zlibMajor & 0xff, (int) zlibMinor & 0xff);
        task.owner.firmwareVersion = String.format("%d.%d", (int) appMajor & 0xff, (int) appMinor & 0xff);
    }

    @Override
    public void handlePair(byte commandId, byte version) {
        // A version above 1 is stored under the unsigned class id. Version 0 clears that class's
        // flag through clearCommandClassFlag. Version 1 stores nothing and clears nothing.
        if (version > 1) {
            task.owner.secureCommandVersions.put(commandId & 0xff, version);
        } else if (version == 0) {
            NodeProbe.clearCommandClassFlag(task.owner, commandId, true);
        }
    }
}
