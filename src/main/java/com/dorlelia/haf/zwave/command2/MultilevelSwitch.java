/*
 * Tracks one level byte for a node through class 38: command 3 frames, whether they answer the
 * wait queued by requestReport or arrive unsolicited, hand byte 2 to the ByteHandler listener.
 * setLevel queues MultilevelSetRequest with the level, and requestReport queues
 * MultilevelGetRequest waiting on command 3; both use a retry limit of 2. Every other class or
 * command goes to EndPointCommandClass.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.callback.ByteHandler;
import com.dorlelia.haf.zwave.node.NodeStateListener;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

public final class MultilevelSwitch extends EndPointCommandClass {

    /**
     * While null, level frames are still consumed and waits still finished, but the level is
     * dropped.
     */
    private ByteHandler listener;

    public MultilevelSwitch(
            final ProgramCommands pc,
            final CommandQueue cq, final byte nodeId, final boolean zwavePlus,
            final NodeStateListener nodeStateListener) {
        super(pc, cq, nodeId, zwavePlus, nodeStateListener);
    }

    @Override
    protected final CommandResult handleWaitReport(
            final Frame frame, final WaitReport waitReport) {
        final CommandResult result;
        switch (frame.getCommandClass()) {
        case 38:
            switch (frame.getCommand()) {
            case 3:
                applyLevel(frame.getData());
                // finish is called after applyLevel even when the frame was too short to carry a
                // level.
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
        case 38:
            switch (frame.getCommand()) {
            case 3:
                // Unsolicited level frames are decoded the same way, with no wait to finish.
                applyLevel(frame.getData());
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

    private void applyLevel(byte[] data) {
        // The byte is passed signed, as received; frames shorter than 3 bytes are skipped without
        // a log.
        if (listener != null && data.length >= 3) {
            listener.handleByte(data[2]);
        }
    }

    public final void setListener(ByteHandler byteHandler) {
        listener = byteHandler;
    }

    public final void requestReport(final Callback callback) {
        final byte cmdClass = 38;
        final byte cmd = 3;
        final WaitReport waitReport = new MultilevelGetRequest(this, callback);
        waitReport.setTimeout(getEncryptionFlag()).setRetryLimit(2);
        waitReport.setParam(
                "waitReport", makeWord(cmdClass, cmd));
        waitReport.enqueue();
    }

    public final void setLevel(final byte value, final Callback callback) {
        final WaitCommand waitCommand = new MultilevelSetRequest(this, callback);
        waitCommand.setTimeout(getEncryptionFlag()).setRetryLimit(2);
        // Boxed as Byte because MultilevelSetRequest casts the param back to Byte.
        waitCommand.setParam("value", Byte.valueOf(value));
        waitCommand.enqueue();
    }
}
