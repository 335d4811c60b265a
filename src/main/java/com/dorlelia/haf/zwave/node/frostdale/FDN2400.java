/*
 * model of MultiSwitchNode matched by one exact manufacturer, product type and product id triple.
 */
package com.dorlelia.haf.zwave.node.frostdale;

import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

public class FDN2400 extends MultiSwitchNode {
    public FDN2400(byte nodeId, NodeIdSource idSource, ProgramCommands programCommands, CommandQueue commandQueue) {
        super(nodeId, idSource, programCommands, commandQueue);
    }

    public static boolean isSupported(int manufacturerId, int productType, int productId) {
        return manufacturerId == 272 && productType == 29492 && productId == 49;
    }

    /**
     * the base constructor calls this, so it must stay constant. The value 5 builds four switches,
     * one unattached and the others at indexes 1 to 3, and the sensor at index 4, so setCallback
     * reads five ids.
     */
    @Override
    public final int getCommandClass() {
        return 5;
    }

    @Override
    protected final String getNodeName() {
        return "FDN2400";
    }
}
