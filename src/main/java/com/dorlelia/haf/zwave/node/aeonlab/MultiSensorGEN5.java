/*
 * Reuses MultiSensor for the product that isSupported matches. It marks the node initialized once
 * the parent constructor has registered every handler, and whenever a security key is set it
 * passes the key on to all five command handlers.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NetworkKey;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

/**
 * AeonLab MultiSensor Gen5.
 */
public class MultiSensorGEN5 extends MultiSensor {
    public MultiSensorGEN5(byte nodeId, NodeIdSource security, ProgramCommands programCommands, CommandQueue commandQueue) {
        super(nodeId, security, programCommands, commandQueue);
        markInitialized();
    }

    /**
     * super.setSecurityKey runs first, and then each handler gets the key read back through
     * getSecurityKey(); a handler left out of this list does not get the key.
     */
    @Override
    public final void setSecurityKey(NetworkKey networkKey) {
        super.setSecurityKey(networkKey);
        this.onStop().setSecurityKey(this.getSecurityKey());
        this.getMultiLevelReport().setSecurityKey(this.getSecurityKey());
        this.getBasicReport().setSecurityKey(this.getSecurityKey());
        this.getAssociation().setSecurityKey(this.getSecurityKey());
        this.getBattery().setSecurityKey(this.getSecurityKey());
    }

    @Override
    protected final String getNodeName() {
        return "AeonLab MultiSensorGEN5";
    }

    /**
     * True only for manu 0x086, ptype 0x102 and pcode 0x4A.
     */
    public static boolean isSupported(int manu, int ptype, int pcode) {
        return manu == 0x086 && ptype == 0x00102 && pcode == 0x04A;
    }
}
