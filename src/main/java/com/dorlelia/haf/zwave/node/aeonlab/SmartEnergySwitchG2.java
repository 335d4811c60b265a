/*
 * Reuses SmartEnergySwitch as is, except for the node name, the product match and isGen2()
 * returning true, which the parent constructor passes to each of its three command handlers.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

public class SmartEnergySwitchG2 extends SmartEnergySwitch {

    public SmartEnergySwitchG2(byte nodeId, NodeIdSource security, ProgramCommands programCommands, CommandQueue commandQueue) {
        super(nodeId, security, programCommands, commandQueue);
    }

    @Override
    protected final String getNodeName() {
        return "AeonLab SmartEnergySwitch G2";
    }

    @Override
    protected final boolean isGen2() {
        return true;
    }

    /**
     * True for pcode 0x18 instead of the parent's 6, with the same manufacturer and ptype.
     */
    public static boolean isSupported(int manu, int ptype, int pcode) {
        return manu == 0x086 && ptype == 3 && pcode == 0x18;
    }
}
