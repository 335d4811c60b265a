package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.callback.ByteArrayListener;
import com.dorlelia.haf.zwave.node.NodeStateListener;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

/**
 * Handles configuration parameters (class 112): set, get and report (command 6).
 */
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

    private void handleReport(byte[] bArr) {
        if (this.listener != null) {
            // low three bits of byte 3 give the value size
            byte[] obj = new byte[(bArr[3] & 7)];
            // Reports too short for the stated size are dropped silently but still count as
            // handled.
            if (obj.length + 4 <= bArr.length) {
                System.arraycopy(bArr, 4, obj, 0, obj.length);
                this.listener.onByteArray(bArr[2], obj);
            }
        }
    }

    public final void setListener(ByteArrayListener byteArrayListener) {
        this.listener = byteArrayListener;
    }

    public final void sendParam(byte b, byte[] bArr, Callback callback) {
        // A null value sends the flagged form, which the set request encodes as a size byte of
        // 0x80.
        sendParamWithFlag(b, bArr, bArr == null, callback);
    }

    public final void sendParamWithFlag(byte b, byte[] bArr, boolean z, Callback callback) {
        // Only null or values of 1, 2 or 4 bytes are sent; any other length fails with error 104
        // without queueing.
        if (bArr == null || bArr.length == 1 || bArr.length == 2 || bArr.length == 4) {
            WaitCommand paramSetRequest = new ParamSetRequest(this, callback, z);
            paramSetRequest.setTimeout(getEncryptionFlag()).setRetryLimit(2);
            paramSetRequest.setParam("param", Byte.valueOf(b));
            if (bArr != null) {
                paramSetRequest.setParam("value", bArr);
            }
            paramSetRequest.enqueue();
            return;
        }
        callback.fail(104);
    }

    public final void requestParam(byte b, Callback callback) {
        WaitReport paramGetRequest = new ParamGetRequest(this, callback);
        paramGetRequest.setTimeout(getEncryptionFlag()).setRetryLimit(2);
        // The get completes on a report of class 112, command 6, packed as 0x7006.
        paramGetRequest.setParam("waitReport", Integer.valueOf(makeWord((byte) 112, (byte) 6)));
        paramGetRequest.setParam("param", Byte.valueOf(b));
        paramGetRequest.enqueue();
    }
}
