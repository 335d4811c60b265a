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
    public void handleQuad(byte app1, byte app2, byte app3, byte app4) {
    }

    /**
     * Records each command class version against the endpoint. A later report for the same class
     * overwrites the earlier one.
     */
    @Override
    public void handlePair(byte major, byte minor) {
        endpoint.commandClasses.put(major, minor);
    }
}
