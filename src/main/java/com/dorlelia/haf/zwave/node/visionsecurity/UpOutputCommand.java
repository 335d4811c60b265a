package com.dorlelia.haf.zwave.node.visionsecurity;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

/**
* Sends the value 1 for the up output time parameter of the curtain relay.
 */
final class UpOutputCommand extends TaskStep {

    /**
     * Curtain relay whose binary channel receives the parameter.
     */
    final VisionCurtainRelayModule owner;

    UpOutputCommand(VisionCurtainRelayModule owner, String stepName) {
        super(stepName);
        this.owner = owner;
    }

    @Override
    public final void execute(TaskChain taskChain, Callback callback) {
        // Always sends the single byte 1 with the up parameter code 1, ignoring any step
        // arguments.
        owner.binaryChannel.sendParam(OutputTimeSetting.UP_OUTPUT_TIME.code, new byte[]{(byte) 1}, callback);
    }

}
