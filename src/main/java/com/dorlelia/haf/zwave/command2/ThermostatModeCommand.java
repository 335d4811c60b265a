/*
 * Decodes thermostat mode frames of class 64 for one node and queues requests to read or change
 * the mode. Command 3 frames carry the current mode and command 5 frames a bitmask of supported
 * modes; each is decoded the same way when it answers a queued WaitReport, which is then finished,
 * and when it arrives through handleRequest. Results reach the UnusedCommand listener as
 * handleThermostatMode and handleSet calls, and other frames go to EndPointCommandClass. setMode,
 * requestModeReport and requestSupportedModes each queue one request with a retry limit of 2.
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

public final class ThermostatModeCommand extends EndPointCommandClass {

    /**
     * While null, frames are still decoded and waits still finished, but results are dropped.
     */
    private UnusedCommand listener;

    public ThermostatModeCommand(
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
        case 64:
            switch (frame.getCommand()) {
            case 3:
                applyMode(frame.getData());
                // Finishing happens whether or not applyMode could decode the frame.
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
        case 64:
            switch (frame.getCommand()) {
            case 3:
                applyMode(frame.getData());
                // Unsolicited frames are decoded the same way, with no wait to finish.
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

    private void applyMode(byte[] data) {
        // Frames shorter than 3 bytes are ignored without a log.
        if (data.length < 3) {
            return;
        }
        try {
            // Byte 2 is masked to its low 5 bits, 0 to 31: 0x23 gives 3, AUTO, while codes 14 to
            // 31 are logged as unsupported.
            final ThermostatMode m = ThermostatMode.fromCode((byte) (data[2] & 0x1f));
            if (listener != null) {
                listener.handleThermostatMode(m);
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
        final Set<ThermostatMode> modes = new HashSet<ThermostatMode>();
        for (int i = 2; i < data.length; i++) {
            for (int j = 0; j < 8; j++) {
                // Bit j of byte i maps to code (i - 2) * 8 + j: data[2] = 0x07 gives OFF, HEAT and
                // COOL, and bit 5 of data[3] gives 13, AWAY; unknown codes are logged and skipped.
                if ((data[i] & (1 << j)) != 0) {
                    try {
                        final byte value = (byte) ((i - 2) * 8 + j);
                        final ThermostatMode t = ThermostatMode.fromCode(value);
                        modes.add(t);
                    } catch (final IllegalArgumentException e) {
                        Log.e("haf", "unsupported mode", e);
                    }
                }
            }
        }
        // Even an empty set is passed on.
        if (listener != null) {
            listener.handleSet(modes);
        }
    }

    public final void setListener(final UnusedCommand listener) {
        this.listener = listener;
    }

    public final void setMode(final ThermostatMode mode,
            final Callback callback) {
        final WaitCommand waitCommand = new ThermostatModeSetRequest(
                this, callback);
        waitCommand.setTimeout(getEncryptionFlag()).setRetryLimit(2);
        // ThermostatModeSetRequest reads this param to build its frame, so a null mode fails
        // there, not here.
        waitCommand.setParam("mode", mode);
        waitCommand.enqueue();
    }

    public final void requestModeReport(final Callback callback) {
        final byte cmdClass = 64;
        final byte cmd = 3;
        final WaitReport waitReport = new ThermostatModeGetRequest(
                this, callback);
        waitReport.setTimeout(getEncryptionFlag()).setRetryLimit(2);
        // Class 64 and command 3 match the case that finishes the wait with applyMode.
        waitReport.setParam("waitReport", makeWord(cmdClass, cmd));
        waitReport.enqueue();
    }

    public final void requestSupportedModes(final Callback callback) {
        final byte cmdClass = 64;
        final byte cmd = 5;
        final WaitReport waitReport = new ThermostatModeSupportedGetRequest(this,
                callback);
        waitReport.setTimeout(getEncryptionFlag()).setRetryLimit(2);
        // Waits on command 5, while ThermostatModeSupportedGetRequest sends command 4.
        waitReport.setParam("waitReport", makeWord(cmdClass, cmd));
        waitReport.enqueue();
    }
}
