/*
 * Supplies a node id byte and is passed to each node built by GenericNodeType and
 * NodeTypeRegistry.
 */
package com.dorlelia.haf.zwave;

public interface NodeIdSource {
    byte getNodeId();
}
