/*
 * Gets and sets numbered parameters on one endpoint through class 112. requestParam queues a get
 * that waits for the command 6 report. sendParam and sendParamWithFlag check the value size, then
 * queue a set. Reports, awaited or not, are decoded to the parameter number and its value bytes
 * and passed to an optional listener.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.callback.ByteArrayListener;
import com.dorlelia.haf.zwave.node.NodeStateListener;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

public final class ParamCommand extends EndPointCommandClass {
    private ByteArrayListener listener;

    public ParamCommand(ProgramCommands programCommands, CommandQueue commandQueue, byte b, boolean z, NodeStateListener nodeStateListener) {
        super(programCommands, commandQueue, b, z, nodeStateListener);
    }

    @Override
    protected final CommandResult handleWaitReport(Frame frame, WaitReport waitReport) {
        if (frame.getCommandClass() != (byte) 112) {
            return super.handleWaitReport(frame, waitReport);
        }
        if (frame.getCommand() != (byte) 6) {
            return super.handleWaitReport(frame, waitReport);
        }
        handleReport(frame.getData());
        waitReport.finish();
        return new CommandResult(null);
    }

    @Override
    public final CommandResult handleRequest(Frame frame) {
        if (frame.getCommandClass() != (byte) 112) {
            return super.handleRequest(frame);
        }
        if (frame.getCommand() != (byte) 6) {
            return super.handleRequest(frame);
        }
        handleReport(frame.getData());
        return new CommandResult(null);
    }

    private void handleReport(byte[] report) {
        // Without a listener the report is not parsed at all.
        if (this.listener != null) {
            // low three bits of byte 3 give the value size
            byte[] obj = new byte[(report[3] & 7)];
            // Example: byte 3 = 0x82 gives size 2, so the report needs at least six bytes and
            // bytes 4 and 5 are copied; shorter reports are dropped.
            if (obj.length + 4 <= report.length) {
                System.arraycopy(report, 4, obj, 0, obj.length);
                this.listener.onByteArray(report[2], obj);
            }
        }
    }

    public final void setListener(ByteArrayListener byteArrayListener) {
        this.listener = byteArrayListener;
    }

    public final void sendParam(byte param, byte[] value, Callback callback) {
        // withLength is true only when value is null, so a set with real bytes sends the size
        // without the high bit.
        sendParamWithFlag(param, value, value == null, callback);
    }

    public final void sendParamWithFlag(byte param, byte[] value, boolean withLength, Callback callback) {
        // Only sizes 1, 2 and 4 are accepted, or null for a set without a value. Any other size
        // fails the callback with 104 and queues nothing.
        if (value == null || value.length == 1 || value.length == 2 || value.length == 4) {
            WaitCommand paramSetRequest = new ParamSetRequest(this, callback, withLength);
            paramSetRequest.setTimeout(getEncryptionFlag()).setRetryLimit(2);
            paramSetRequest.setParam("param", Byte.valueOf(param));
            if (value != null) {
                // value is stored only when present; ParamSetRequest reads a missing one as null.
                paramSetRequest.setParam("value", value);
            }
            paramSetRequest.enqueue();
            return;
        }
        callback.fail(104);
    }

    public final void requestParam(byte param, Callback callback) {
        WaitReport paramGetRequest = new ParamGetRequest(this, callback);
        paramGetRequest.setTimeout(getEncryptionFlag()).setRetryLimit(2);
        // Report word 0x7006 (class 112, command 6) routes the reply through dispatchReport.
        paramGetRequest.setParam("waitReport", Integer.valueOf(makeWord((byte) 112, (byte) 6)));
        paramGetRequest.setParam("param", Byte.valueOf(param));
        paramGetRequest.enqueue();
    }
}
