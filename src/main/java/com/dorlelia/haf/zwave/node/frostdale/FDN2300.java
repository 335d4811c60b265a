/*
 * model of MultiSwitchNode matched by one exact manufacturer, product type and product id triple.
 */
package com.dorlelia.haf.zwave.node.frostdale;

import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

public class FDN2300 extends MultiSwitchNode {
    public FDN2300(byte nodeId, NodeIdSource idSource, ProgramCommands programCommands, CommandQueue commandQueue) {
        super(nodeId, idSource, programCommands, commandQueue);
    }

    public static boolean isSupported(int manufacturerId, int productType, int productId) {
        return manufacturerId == 272 && productType == 29491 && productId == 49;
    }

    @Override
    protected final String getNodeName() {
        return "FDN2300";
    }

    /**
     * the base constructor calls this, so it must stay constant. The value 4 builds three
     * switches, one unattached and the others at indexes 1 and 2, and the sensor at index 3, so
     * setCallback reads four ids.
     */
    @Override
    public final int getCommandClass() {
        return 4;
    }
}
