package com.dorlelia.haf.zwave.node.visionsecurity;

import com.dorlelia.haf.buffer.ByteUtils;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

/**
* Sends the given output time value to the curtain relay.
 */
final class TimedOutputCommand extends TaskStep {

    /**
     * Curtain relay whose binary channel receives the parameter.
     */
    final VisionCurtainRelayModule owner;

    /**
     * Arguments must be an OutputTimeSetting followed by a decimal string value and the caller's
     * Callback, finished or failed with the step.
     */
    TimedOutputCommand(VisionCurtainRelayModule owner, String stepName, Object... args) {
        super(stepName, args);
        this.owner = owner;
    }

    @Override
    public final void execute(TaskChain taskChain, Callback callback) {
        // A wrong argument type throws ClassCastException; a null setting throws on the switch.
        OutputTimeSetting setting = (OutputTimeSetting) getArg(0);
        // Non-numeric text throws NumberFormatException.
        int value = Integer.valueOf((String) getArg(1));
        switch (setting) {
            case UP_OUTPUT_TIME:
            case STOP_OUTPUT_TIME:
            case DOWN_OUTPUT_TIME:
                // The value is cast to a byte, so 300 becomes 44 and 255 becomes -1.
                owner.binaryChannel.sendParam(setting.code, ByteUtils.byteToBytes((byte)value), callback);
                break;
            default:
                break;
        }
    }

    @Override
    public final boolean onFinished(TaskChain taskChain) {
        ((Callback) getArg(2)).finish();
        return super.onFinished(taskChain);
    }

    @Override
    public final boolean canRetry(TaskChain taskChain, int error) {
        ((Callback) getArg(2)).fail(error);
        return super.canRetry(taskChain, error);
    }
}
