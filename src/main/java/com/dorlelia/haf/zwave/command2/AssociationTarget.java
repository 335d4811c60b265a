/*
 * One association target: a node id and the endpoint numbers that encodeTargets packs for it.
 */
package com.dorlelia.haf.zwave.command2;

// Basically a struct.
public final class AssociationTarget {
    public byte nodeId;
    public byte[] endpoints;

    final MultiChannelAssociationCommand owner;

    public AssociationTarget(MultiChannelAssociationCommand c) {
        owner = c;
    }
}
