/*
 * Decodes operating state frames of class 66, command 3, for one node and passes the state to
 * handleOperatingState of the UnusedCommand listener. The frame is decoded the same way when it
 * answers the wait queued by requestStateReport, which is then finished, and when it arrives
 * through handleRequest; other frames go to EndPointCommandClass. requestStateReport is the only
 * outgoing request here, with a retry limit of 2.
 */
package com.dorlelia.haf.zwave.command2;

import android.util.Log;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.callback.UnusedCommand;
import com.dorlelia.haf.zwave.node.NodeStateListener;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

public final class OperatingStateCommand extends EndPointCommandClass {

    private UnusedCommand listener;

    public OperatingStateCommand(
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
        case 66:
            switch (frame.getCommand()) {
            case 3:
                applyState(frame.getData());
                // The wait is finished even when the frame was too short or held an unknown state.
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
        case 66:
            switch (frame.getCommand()) {
            case 3:
                applyState(frame.getData());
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

    private void applyState(byte[] data) {
        // Frames shorter than 3 bytes are ignored without a log.
        if (data.length < 3) {
            return;
        }
        try {
            // Only the low 4 bits of byte 2 count: 0x21 gives 1, HEATING, while 7 to 15 have no
            // state, so fromCode throws and the error is logged.
            final OperatingState s = OperatingState.fromCode((byte) (data[2] & 0xf));
            if (listener != null) {
                listener.handleOperatingState(s);
            }
        } catch (final IllegalArgumentException e) {
            Log.e("haf", "unsupported state", e);
        }
    }

    public final void setListener(final UnusedCommand listener) {
        this.listener = listener;
    }

    public final void requestStateReport(final Callback callback) {
        final byte cmdClass = 66;
        final byte cmd = 3;
        final WaitReport waitReport = new OperatingStateGetRequest(this,
                callback);
        waitReport.setTimeout(getEncryptionFlag()).setRetryLimit(2);
        // Class 66 and command 3 match the case that finishes the wait, while
        // OperatingStateGetRequest sends command 2.
        waitReport.setParam("waitReport", makeWord(cmdClass, cmd));
        waitReport.enqueue();
    }

}
