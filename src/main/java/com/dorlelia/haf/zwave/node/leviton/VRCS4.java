package com.dorlelia.haf.zwave.node.leviton;

import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.node.SceneControllerNode;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

/**
 * Representation of Leviton VRCS4 scene controller.
 * 
 * <h3>Capabilities</h3>
 * <ul>
 * <li>Scene control up to 4 scene codes</li>
 * </ul>
 */
public class VRCS4 extends SceneControllerNode {
    
    public VRCS4(final byte id, final NodeIdSource nodeIdSource, final ProgramCommands pgmCmds,
                     final CommandQueue cmdQueue) {
        // The trailing false is passed unchanged to SceneControllerNode; the same constructor call
        // is used by VRCZ4.
        super(id, nodeIdSource, pgmCmds, cmdQueue, false);
    }

    /**
     * Tell whether the node specified by the given manufacturer, product-type, and product-id
     * is supported by this implementation.
     * 
     * @param manufacturerId
     * @param productTypeId
     * @param productId
     * @return true if supported.
     */
    public static boolean isSupported(int manufacturerId, int productTypeId, int productId) {
        // Only this exact triple of manufacturer, product type and product id matches; VRCZ4
        // differs from it only in product type, 0x0702 against 0x0802.
        return   manufacturerId == 0x1D
              && productTypeId == 0x0802
              && productId     == 0x0261;
    }

    @Override
    protected final String getNodeName() {
        return "Leviton VRCS4";
    }

    @Override
    protected final int sceneCount() {
        // Four scene codes, matching the capability list above.
        return 4;
    }
}
