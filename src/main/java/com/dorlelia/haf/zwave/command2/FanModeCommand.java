/*
 * Decodes fan mode frames of class 68 for one node and queues the requests that read or change the
 * mode. Command 3 frames carry the current mode and command 5 frames a bitmask of supported modes;
 * both are decoded the same way whether they answer a queued WaitReport, which is then finished,
 * or arrive unsolicited through handleRequest. Results go to the UnusedCommand listener, and codes
 * that FanMode does not list are logged and dropped. The three request methods queue
 * FanModeSetRequest, FanModeGetRequest and FanStateGetRequest with a retry limit of 2.
 */
package com.dorlelia.haf.zwave.command2;

import android.util.Log;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.callback.UnusedCommand;
import com.dorlelia.haf.zwave.node.NodeStateListener;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

import java.util.HashSet;
import java.util.Set;

public final class FanModeCommand extends EndPointCommandClass {

    /**
     * Gets handleFanMode and handleSetOther calls; while null, frames are still decoded and waits
     * still finished, but results are dropped.
     */
    private UnusedCommand listener;

    public FanModeCommand(
            final ProgramCommands pc, final CommandQueue cq,
            final byte nodeId, final boolean beamingCapable,
            final NodeStateListener listener) {
        super(pc, cq, nodeId, beamingCapable, listener);
    }

    @Override
    protected final CommandResult handleWaitReport(
            final Frame frame, final WaitReport waitReport) {
        final CommandResult result;
        switch (frame.getCommandClass()) {
        case 68:
            switch (frame.getCommand()) {
            case 3:
                applyFanMode(frame.getData());
                // The wait is finished even when applyFanMode could not decode the frame.
                waitReport.finish();
                result = new CommandResult(null);
                break;
            case 5:
                applySupportedModes(frame.getData());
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
        case 68:
            switch (frame.getCommand()) {
            case 3:
                applyFanMode(frame.getData());
                // Unsolicited frames get the same decoding, but no wait is finished.
                result = new CommandResult(null);
                break;
            case 5:
                applySupportedModes(frame.getData());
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

    private void applyFanMode(byte[] data) {
        // Frames without byte 2 are ignored without a log.
        if (data.length < 3) {
            return;
        }
        try {
            final FanMode mode;
            // Any byte with the high bit set maps to OFF, since OFF is 128, or -128 as a byte;
            // other bytes keep only their low 4 bits, so 0x13 gives 3, HIGH, while 0x09 gives 9,
            // which fromCode rejects.
            if (data[2] < 0) {
                mode = FanMode.OFF;
            } else {
                mode = FanMode.fromCode((byte) (data[2] & 0xf));
            }
            if (listener != null) {
                listener.handleFanMode(mode);
            }
        } catch (final IllegalArgumentException e) {
            Log.e("haf", "unsupported mode", e);
            return;
        }
    }

    private void applySupportedModes(byte[] data) {
        if (data.length < 3) {
            return;
        }
        final Set<FanMode> modes = new HashSet<FanMode>();
        // Bit j of byte i stands for code (i - 2) * 8 + j: data[2] = 0x05 sets bits 0 and 2,
        // giving AUTO and AUTO_HIGH, and bit 0 of data[18] gives 128, cast to -128, which is OFF.
        for (int i = 2; i < data.length; i++) {
            for (int j = 0; j < 8; j++) {
                if ((data[i] & (1 << j)) != 0) {
                    try {
                        final byte v = (byte) ((i - 2) * 8 + j);
                        final FanMode type = FanMode.fromCode(v);
                        modes.add(type);
                    } catch (final IllegalArgumentException e) {
                        Log.e("haf", "unsupported mode", e);
                    }
                }
            }
        }
        // The listener gets the set even when it is empty.
        if (listener != null) {
            listener.handleSetOther(modes);
        }
    }

    public final void setListener(final UnusedCommand listener) {
        this.listener = listener;
    }

    public final void setFanMode(final FanMode fanMode, final Callback callback) {
        final WaitCommand waitCommand = new FanModeSetRequest(this, callback);
        // FanModeSetRequest reads the mode param stored below when it builds its frame, so a null
        // fanMode fails there, not here.
        waitCommand.setTimeout(getEncryptionFlag()).setRetryLimit(2);
        waitCommand.setParam("mode", fanMode);
        waitCommand.enqueue();
    }

    public final void requestFanModeReport(final Callback callback) {
        final byte cmdClass = 68;
        final byte cmd = 3;
        final WaitReport waitReport = new FanModeGetRequest(this, callback);
        waitReport.setTimeout(getEncryptionFlag()).setRetryLimit(2);
        // Waits on class 68 and command 3, the pair handleWaitReport decodes with applyFanMode.
        waitReport.setParam("waitReport", makeWord(cmdClass, cmd));
        waitReport.enqueue();
    }

    public final void requestSupportedModes(final Callback callback) {
        final byte cmdClass = 68;
        final byte cmd = 5;
        final WaitReport waitReport = new FanStateGetRequest(this, callback);
        waitReport.setTimeout(getEncryptionFlag()).setRetryLimit(2);
        // FanStateGetRequest sends command 4, but the wait is on command 5, the frame
        // applySupportedModes decodes.
        waitReport.setParam("waitReport", makeWord(cmdClass, cmd));
        waitReport.enqueue();
    }
}
