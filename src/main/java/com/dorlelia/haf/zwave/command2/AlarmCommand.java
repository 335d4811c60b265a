/*
 * Handles alarm reports (class 113, command 5) for one endpoint and passes bytes 2 and 3 to an
 * optional listener. These reports can arrive for a pending get request or through handleRequest.
 * sendAlarmType queues a get request that waits for that report word, with a retry limit of 2.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.callback.BytePairHandler;
import com.dorlelia.haf.zwave.node.NodeStateListener;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

public final class AlarmCommand extends EndPointCommandClass {
    private BytePairHandler listener;

    public AlarmCommand(ProgramCommands programCommands, CommandQueue commandQueue, byte b, boolean z, NodeStateListener nodeStateListener) {
        super(programCommands, commandQueue, b, z, nodeStateListener);
    }

    @Override
    protected final CommandResult handleWaitReport(Frame frame, WaitReport waitReport) {
        // A frame of another class or command, or one shorter than four bytes, is left to the
        // parent handler.
        if (frame.getCommandClass() != (byte) 113) {
            return super.handleWaitReport(frame, waitReport);
        }
        if (frame.getCommand() != (byte) 5) {
            return super.handleWaitReport(frame, waitReport);
        }
        byte[] data = frame.getData();
        if (data.length < 4) {
            return super.handleWaitReport(frame, waitReport);
        }
        if (this.listener != null) {
            this.listener.handlePair(data[2], data[3]);
        }
        // Marks the waiting request done; this runs even when no listener is set.
        waitReport.finish();
        return new CommandResult(null);
    }

    @Override
    public final CommandResult handleRequest(Frame frame) {
        if (frame.getCommandClass() != (byte) 113) {
            return super.handleRequest(frame);
        }
        if (frame.getCommand() != (byte) 5) {
            return super.handleRequest(frame);
        }
        byte[] data = frame.getData();
        if (data.length < 4) {
            return super.handleRequest(frame);
        }
        if (this.listener != null) {
            this.listener.handlePair(data[2], data[3]);
        }
        return new CommandResult(null);
    }

    public final void setListener(BytePairHandler bytePairHandler) {
        this.listener = bytePairHandler;
    }

    public final void sendAlarmType(byte b, Callback callback) {
        WaitReport alarmGetMessage = new AlarmGetMessage(this, callback);
        alarmGetMessage.setTimeout(getEncryptionFlag()).setRetryLimit(2);
        // Registering waitReport as makeWord(113, 5) = 0x7105 is what lets dispatchReport route
        // the reply here; alarmType is stored for the request to read.
        alarmGetMessage.setParam("waitReport", Integer.valueOf(makeWord((byte) 113, (byte) 5)));
        alarmGetMessage.setParam("alarmType", Byte.valueOf(b));
        alarmGetMessage.enqueue();
    }
}
