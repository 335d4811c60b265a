/*
 * Reads and writes one endpoint's security mode through class 98. requestMode queues a get that
 * waits for the command 3 report, and sendMode queues a set that waits for no report. Reports from
 * either path are decoded into a SecurityMode for an optional listener.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.callback.PacketHandler;
import com.dorlelia.haf.zwave.node.NodeStateListener;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

public final class ModeCommand extends EndPointCommandClass {
    private PacketHandler listener;

    public ModeCommand(ProgramCommands programCommands, CommandQueue commandQueue, byte b, boolean z, NodeStateListener nodeStateListener) {
        super(programCommands, commandQueue, b, z, nodeStateListener);
    }

    @Override
    protected final CommandResult handleWaitReport(Frame frame, WaitReport waitReport) {
        if (frame.getCommandClass() != (byte) 98) {
            return super.handleWaitReport(frame, waitReport);
        }
        if (frame.getCommand() != (byte) 3) {
            return super.handleWaitReport(frame, waitReport);
        }
        handleReport(frame.getData());
        // The wait ends on any class 98, command 3 frame, even one too short for handleReport to
        // decode.
        waitReport.finish();
        return new CommandResult(null);
    }

    @Override
    public final CommandResult handleRequest(Frame frame) {
        if (frame.getCommandClass() != (byte) 98) {
            return super.handleRequest(frame);
        }
        switch (frame.getCommand()) {
            case (byte) 3:
                handleReport(frame.getData());
                return new CommandResult(null);
            default:
                return super.handleRequest(frame);
        }
    }

    private void handleReport(byte[] report) {
        // Reports shorter than seven bytes are dropped. Byte 2 holds the mode code, and unknown
        // codes map to UNSECURED.
        if (report.length >= 7) {
            SecurityMode fromCode = SecurityMode.fromCode(report[2]);
            if (this.listener != null) {
                this.listener.handlePacket(fromCode);
            }
        }
    }

    public final void setListener(PacketHandler packetHandler) {
        this.listener = packetHandler;
    }

    public final void sendMode(SecurityMode securityMode, Callback callback) {
        // A WaitCommand never joins pendingTasks, so the set completes without a report.
        WaitCommand setModeRequest = new SetModeRequest(this, callback);
        setModeRequest.setParam("mode", securityMode);
        setModeRequest.setTimeout(getEncryptionFlag()).setRetryLimit(2);
        setModeRequest.enqueue();
    }

    public final void requestMode(Callback callback) {
        WaitReport getModeRequest = new GetModeRequest(this, callback);
        getModeRequest.setTimeout(getEncryptionFlag()).setRetryLimit(2);
        getModeRequest.setParam("waitReport", Integer.valueOf(makeWord((byte) 98, (byte) 3)));
        getModeRequest.enqueue();
    }
}
