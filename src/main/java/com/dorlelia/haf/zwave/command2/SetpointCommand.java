/*
 * Handles setpoint frames of class 67 for one node: command 3 frames give one setpoint value and
 * command 5 frames a bitmask of supported SetpointType values, both passed to the UnusedCommand
 * listener. Each is decoded the same way whether it answers a queued WaitReport, which is then
 * finished, or comes unsolicited through handleRequest. A decoded value also updates size, scale,
 * precision and hasValue, so they describe the latest value that fit its frame. setSetpoint queues
 * SetpointSet with a fixed scale of 0, and the two request methods queue SetpointGet and
 * SetpointCapabilityGet; all use a retry limit of 2.
 */
package com.dorlelia.haf.zwave.command2;

import android.util.Log;

import com.dorlelia.haf.buffer.ByteUtils;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.callback.UnusedCommand;
import com.dorlelia.haf.zwave.node.NodeStateListener;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

import java.util.HashSet;
import java.util.Set;

public final class SetpointCommand extends EndPointCommandClass {

    private UnusedCommand listener;

    public SetpointCommand(final ProgramCommands pc,
            final CommandQueue cq, final byte nodeId,
            final boolean beamingCapable, final NodeStateListener listener) {
        super(pc, cq, nodeId, beamingCapable, listener);
    }

    // value format of the last setpoint report
    int size, scale, precision;
    /**
     * Becomes true with the first decoded value and is not reset anywhere in this class.
     */
    boolean hasValue = false;

    @Override
    protected final CommandResult handleWaitReport(
            final Frame frame, final WaitReport waitReport) {
        final CommandResult result;
        switch (frame.getCommandClass()) {
        case 67:
            switch (frame.getCommand()) {
            case 3:
                applySetpoint(frame.getData());
                // The wait is finished even if the frame was too short, had an unknown type or a
                // value that did not fit.
                waitReport.finish();
                result = new CommandResult(null);
                break;
            case 5:
                applySupportedTypes(frame.getData());
                waitReport.finish();
                result = new CommandResult(null);
                break;
            default:
                result = super.handleWaitReport(frame, waitReport);
                break;
            }
            break;
        default:
            result = super.handleWaitReport(frame, waitReport);
            break;
        }
        return result;
    }

    @Override
    public final CommandResult handleRequest(final Frame frame) {
        final CommandResult result;
        switch (frame.getCommandClass()) {
        case 67:
            switch (frame.getCommand()) {
            case 3:
                applySetpoint(frame.getData());
                result = new CommandResult(null);
                break;
            case 5:
                applySupportedTypes(frame.getData());
                result = new CommandResult(null);
                break;
            default:
                result = super.handleRequest(frame);
                break;
            }
            break;
        default:
            result = super.handleRequest(frame);
            break;
        }
        return result;
    }

    private void applySetpoint(byte[] data) {
        // Bytes 2 and 3 are both needed, so frames under 4 bytes are ignored without a log.
        if (data.length < 4) {
            return;
        }
        final SetpointType type;
        try {
            // Only the low 4 bits of byte 2 select the type; an unknown one is logged and the
            // whole frame dropped.
            type = SetpointType.fromCode((byte) (data[2] & 0xf));
        } catch (final IllegalArgumentException e) {
            Log.e("haf", "unsupported type", e);
            return;
        }

        // Byte 3 packs the byte count of the value in bits 0-2, the scale in bits 3-4 and the
        // decimal precision in bits 5-7: 0x22 gives size 2, scale 0, precision 1, so a read of 215
        // becomes 21.5.
        final int size = data[3] & 0x7;
        // If fewer than size bytes follow index 4, nothing is reported and the stored format stays
        // as it was.
        if (size + 4 <= data.length) {
            double value = ByteUtils.readSigned(data, 4, size);
            int scale = (data[3] & 0x18) >> 3;
            int precision = (data[3] & 0xe0) >> 5;
            value = value / Math.pow(10, precision);
            hasValue = true;
            this.size = size;
            this.scale = scale;
            this.precision = precision;
            if (listener != null) {
                listener.handleSetpoint(type, scale, value);
            }
        }
    }

    private void applySupportedTypes(byte[] data) {
        if (data.length < 3) {
            return;
        }
        final Set<SetpointType> set = new HashSet<SetpointType>();
        // Bit j of byte i gives index (i - 2) * 8 + j for SetpointType.fromIndex, so bit 1 of
        // data[3] gives 9; unknown indices are logged and skipped, and the listener gets the set
        // even when empty.
        for (int i = 2; i < data.length; i++) {
            for (int j = 0; j < 8; j++) {
                if ((data[i] & (1 << j)) != 0) {
                    try {
                        set.add(SetpointType.fromIndex((i - 2) * 8 + j));
                    } catch (final IllegalArgumentException e) {
                        Log.e("haf", "unsupported type", e);
                    }
                }
            }
        }
        if (listener != null) {
            listener.handleSetAlt(set);
        }
    }

    public final void setListener(final UnusedCommand listener) {
        this.listener = listener;
    }

    public final void setSetpoint(final SetpointType type,
            final double value, final Callback callback) {
        final WaitCommand waitCommand = new SetpointSet(this, callback);
        waitCommand.setTimeout(getEncryptionFlag()).setRetryLimit(2);
        waitCommand.setParam("type", type);
        // The scale sent is always 0, whatever scale the device last reported.
        waitCommand.setParam("scale", Integer.valueOf(0));
        waitCommand.setParam("value", Double.valueOf(value));
        waitCommand.enqueue();
    }

    public final void requestSetpointReport(final SetpointType t,
            final Callback callback) {
        final byte cmdClass = 67;
        final byte cmd = 3;
        final WaitReport waitReport = new SetpointGet(this, callback);
        waitReport.setTimeout(getEncryptionFlag()).setRetryLimit(2);
        waitReport.setParam("waitReport", makeWord(cmdClass, cmd));
        // handleWaitReport finishes the wait on any command 3 frame without comparing its type
        // with t.
        waitReport.setParam("type", t);
        waitReport.enqueue();
    }

    public final void requestSupportedTypes(final Callback callback) {
        final byte cmdClass = 67;
        final byte cmd = 5;
        final WaitReport waitReport = new SetpointCapabilityGet(this,
                callback);
        waitReport.setTimeout(getEncryptionFlag()).setRetryLimit(2);
        // Waits on command 5, the bitmask that applySupportedTypes decodes.
        waitReport.setParam("waitReport", makeWord(cmdClass, cmd));
        waitReport.enqueue();
    }
}
