/*
 * Adapts FGMS001 for product 2049 with the same manufacturer and type, under its own node name.
 * Its constructor calls markInitialized after the base setup, and setSecurityKey forwards the key,
 * read back through getSecurityKey once the superclass call has run, to the five handlers that
 * FGMS001 exposes through getters.
 */
package com.dorlelia.haf.zwave.node.fibaro;

import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NetworkKey;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

public class FGMS001S extends FGMS001 {
    public FGMS001S(byte node, NodeIdSource source, ProgramCommands programCommands, CommandQueue commandQueue) {
        super(node, source, programCommands, commandQueue);

        markInitialized();
    }

    public static boolean isSupported(final int manu, final int product, final int type) {
        return (manu == 0x010f) && (product == 2049) && (type == 4097);
    }

    @Override
    protected final String getNodeName() {
        return "Fibaro System MotionSensor 5G";
    }

    @Override
    public final void setSecurityKey(NetworkKey key) {
        super.setSecurityKey(key);

        getBasicHandler().setSecurityKey(getSecurityKey());
        getLuminanceHandler().setSecurityKey(getSecurityKey());
        getTemperatureHandler().setSecurityKey(getSecurityKey());
        getConfigHandler().setSecurityKey(getSecurityKey());
        getWakeupHandler().setSecurityKey(getSecurityKey());
    }
}
