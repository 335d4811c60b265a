package com.dorlelia.haf.zwave.node.fortrezz;

import com.dorlelia.haf.buffer.ByteUtils;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

/**
 * Task step that writes one user-editable configuration parameter to the node; argument 0 is a
 * ConfigParam, argument 1 its value as a decimal string and argument 2 the caller's Callback,
 * finished or failed with the step.
 */
final class ConfigParamSetter extends TaskStep {
    final MIMOlite node;

    ConfigParamSetter(MIMOlite node, String name, Object ... args) {
        super(name, args);
        this.node = node;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        ConfigParam param = (ConfigParam)this.getArg(0);
        // Throws NumberFormatException if argument 1 is not a decimal integer.
        int value = Integer.valueOf((String)this.getArg(1)).intValue();
        // only the user-settable parameters are written
        switch(param) {
            case LOWER_THRESHOLD_HIGH:
            case LOWER_THRESHOLD_LOW:
            case UPPER_THRESHOLD_HIGH:
            case UPPER_THRESHOLD_LOW:
            case MOMENTARY_RELAY1_OUTPUT:
                // Only the low 8 bits are sent, so 300 is written as 44 and -1 as 0xFF.
                this.node.configCc.sendParam(param.code, ByteUtils.byteToBytes((byte)value), callback);
            default:
        }
    }

    @Override
    public final boolean onFinished(TaskChain chain) {
        ((Callback) getArg(2)).finish();
        return super.onFinished(chain);
    }

    @Override
    public final boolean canRetry(TaskChain chain, int error) {
        ((Callback) getArg(2)).fail(error);
        return super.canRetry(chain, error);
    }
}
