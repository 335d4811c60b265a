/*
 * Callback interface receiving a single SecurityMode value per call.
 */
package com.dorlelia.haf.zwave.callback;

import com.dorlelia.haf.zwave.command2.SecurityMode;

public interface PacketHandler {

    public void handlePacket(SecurityMode mode);
}
