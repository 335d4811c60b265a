/*
 * Watches class 90 frames for one endpoint and calls the update listener when command 1 arrives.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.callback.UpdateListener;
import com.dorlelia.haf.zwave.node.NodeStateListener;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

public final class ControlCommand extends EndPointCommandClass {
    private UpdateListener listener;

    public ControlCommand(ProgramCommands programCommands, CommandQueue commandQueue, byte b, NodeStateListener nodeStateListener) {
        super(programCommands, commandQueue, b, false, nodeStateListener);
    }

    @Override
    public final CommandResult handleRequest(Frame frame) {
        // With a listener set, every class 90 frame is consumed and other commands are ignored;
        // without one, the frame goes to the parent handler.
        if (frame.getCommandClass() == (byte) 90 && this.listener != null) {
            switch (frame.getCommand()) {
                case (byte) 1:
                    this.listener.onUpdate();
                    break;
            }
            return new CommandResult(null);
        }
        return super.handleRequest(frame);
    }

    public final void setListener(UpdateListener updateListener) {
        this.listener = updateListener;
    }
}
