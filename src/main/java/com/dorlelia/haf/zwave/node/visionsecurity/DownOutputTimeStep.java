/*
 * Task step that, when its chain runs it, sends the owning VisionCurtainRelayModule's
 * DOWN_OUTPUT_TIME setting code with the single byte value 1 through binaryChannel, handing over
 * the step's callback.
 */
package com.dorlelia.haf.zwave.node.visionsecurity;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class DownOutputTimeStep extends TaskStep {
    final VisionCurtainRelayModule owner;
    DownOutputTimeStep(VisionCurtainRelayModule owner, String name) {
        super(name);
        this.owner = owner;
    }
    @Override
    public final void execute(TaskChain chain, Callback callback) {
        (owner.binaryChannel).sendParam(OutputTimeSetting.DOWN_OUTPUT_TIME.code, new byte[]{1}, callback);
    }
}
