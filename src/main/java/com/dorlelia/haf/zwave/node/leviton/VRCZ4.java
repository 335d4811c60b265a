package com.dorlelia.haf.zwave.node.leviton;

import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.node.SceneControllerNode;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

/**
 * Representation of Leviton VRCZ4 scene controller.
 * 
 * <h3>Capabilities</h3>
 * <ul>
 * <li>Scene control up to 4 scene codes
 * </ul>
 * <p>
 * VRCZ4 is similar to VRCS4 with difference only on ProductTypeID but can share the same node
 * just updated the product type id
 * 
 */
public class VRCZ4 extends SceneControllerNode {

    public VRCZ4(final byte id, final NodeIdSource nodeIdSource, final ProgramCommands pgmCmds,
            final CommandQueue cmdQueue) {
        // The same super call as VRCS4, since the two devices share one node shape.
        super(id, nodeIdSource, pgmCmds, cmdQueue, false);
    }

    /**
     * Tell whether the node specified by the given manufacturer, product-type, and product-id is
     * supported by this implementation.
     * 
     * @param manufacturerId
     * @param productTypeId
     * @param productId
     * @return true if supported.
     */
    public static boolean isSupported(int manufacturerId, int productTypeId, int productId) {
        // Only product type differs from VRCS4 (0x0702 here, 0x0802 there); manufacturer 0x1D and
        // product 0x0261 are the same.
        return manufacturerId == 0x1D && productTypeId == 0x0702 && productId == 0x0261;
    }

    @Override
    protected final String getNodeName() {
        return "Leviton VRCZ4";
    }

    @Override
    protected final int sceneCount() {
        // Four scene codes, the same count as VRCS4.
        return 4;
    }

}
