/*
 * Records which command classes one endpoint supports. Each reported pair stores its version under
 * the command class id in the endpoint's commandClasses map, replacing any earlier version for
 * that id; quad reports change nothing.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.zwave.callback.QuadByteHandler;

final class CapabilityListener implements QuadByteHandler {
    final NodeProbe owner;
    final EndpointInfo endpoint;

    CapabilityListener(final NodeProbe node, EndpointInfo group) {
        this.owner = node;
        this.endpoint = group;
    }

    @Override
    public void handleQuad(byte zlibMajor, byte zlibMinor, byte appMajor, byte appMinor) {
    }

    @Override
    public void handlePair(byte commandId, byte version) {
        endpoint.commandClasses.put(commandId, version);
    }
}
