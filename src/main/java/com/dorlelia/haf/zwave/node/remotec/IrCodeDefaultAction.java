/*
 * Task step that writes the IR code number parameter as the two bytes 0x00 and 49, which read
 * big-endian give code 49. That is the default buildConfigs reports in Zxt120.
 */
package com.dorlelia.haf.zwave.node.remotec;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class IrCodeDefaultAction extends TaskStep {
    final Zxt120 owner;
    
    IrCodeDefaultAction(Zxt120 owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void execute(TaskChain chain, Callback callback) {
        owner.configSender.sendParam(ConfigParameter.IR_CODE_NUMBER.code, new byte[] { 0x00, 49 }, callback);
    }
}
