package com.dorlelia.haf.zwave.node.fibaro;

import com.dorlelia.haf.buffer.ByteUtils;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

/**
 * Sends a user-set parameter. arg 0 is the ConfigParameter, arg 1 is the value as a decimal
 * String and arg 2 the caller's Callback, finished or failed with the step.
 */
final class SetConfigParameterTask extends TaskStep {
    final FGRM222 owner;

    SetConfigParameterTask(FGRM222 owner, String tag, Object... params) {
        super(tag, params);
        this.owner = owner;
    }

    @Override
    public final void execute(TaskChain taskChain, Callback callback) {
        ConfigParameter param = (ConfigParameter) getArg(0);
        // A non-numeric string throws NumberFormatException.
        int value = Integer.valueOf((String) getArg(1));

        switch (param) {
            case VENETIAN_BLIND_MODE_COUNTDOWN_TIME:
            case MOTOR_OPERATION_TIME:
                // Two bytes, most significant first, as FGRM222.onByteArray reads them back.
                owner.paramCommand.sendParam(param.id, new byte[] {(byte) (value >> 8), (byte) value}, callback);
                break;
            case OPERATING_MODES:
            case SET_LAMELLAS_BACK_TO_PREVIOUS_POSITION:
            case SWITCH_TYPE:
            case BLIND_TURN_OFF_TIME:
            case MOTOR_OPERATION_DETECTION:
            case CALIBRATION_MODE:
            default:
                owner.paramCommand.sendParam(param.id, ByteUtils.byteToBytes((byte)value), callback);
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
