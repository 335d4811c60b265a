/*
 * Copies the three identifiers from a report into the node's manufacturerId, productType and
 * productId fields, overwriting earlier values.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.zwave.callback.TripleIntHandler;

final class ValueReceiver implements TripleIntHandler {

    /**
     * Parent reference.
     */
    final NodeProbe node;

    /**
     * @param node Parent reference.
     */
    ValueReceiver(NodeProbe node) {
        this.node = node;
    }


    @Override
    public void handleTripleInt(int manufacturerId, int productTypeId, int productId) {
        node.manufacturerId = manufacturerId;
        node.productType = productTypeId;
        node.productId = productId;
    }
}
