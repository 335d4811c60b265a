package com.dorlelia.haf.zwave.node.visionsecurity;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

/**
* Sends the value 1 for the stop output time parameter of the curtain relay.
 */
final class StopOutputCommand extends TaskStep {

    /**
     * Curtain relay whose binary channel receives the parameter.
     */
    final VisionCurtainRelayModule owner;

    StopOutputCommand(VisionCurtainRelayModule owner, String stepName) {
        super(stepName);
        this.owner = owner;
    }

    @Override
    public final void execute(TaskChain taskChain, Callback callback) {
        // Always sends the single byte 1 with the stop parameter code 2, ignoring any step
        // arguments.
        owner.binaryChannel.sendParam(OutputTimeSetting.STOP_OUTPUT_TIME.code, new byte[]{(byte) 1}, callback);
    }

}
