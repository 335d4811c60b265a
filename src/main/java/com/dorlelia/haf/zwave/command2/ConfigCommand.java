/*
 * Decodes four configuration frames (class 33, commands 49 to 52) for one endpoint and forwards
 * their fields to an optional listener. Each case checks a minimum length first and otherwise
 * defers to the parent handler. A recognised frame returns a result even without a listener.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.callback.StringCommandHandler;
import com.dorlelia.haf.zwave.node.NodeStateListener;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

public final class ConfigCommand extends EndPointCommandClass {
    private StringCommandHandler listener;

    public ConfigCommand(ProgramCommands programCommands, CommandQueue commandQueue, byte b, NodeStateListener nodeStateListener) {
        super(programCommands, commandQueue, b, false, nodeStateListener);
    }

    @Override
    public final CommandResult handleRequest(Frame frame) {
        if (frame.getCommandClass() != (byte) 33) {
            return super.handleRequest(frame);
        }
        byte[] data = frame.getData();
        switch (frame.getCommand()) {
            case (byte) 49:
                // Command 49 passes bytes 3 and 4, so it needs five bytes.
                if (data.length < 5) {
                    return super.handleRequest(frame);
                }
                if (this.listener != null) {
                    this.listener.handlePairAlt(data[3], data[4]);
                }
                return new CommandResult(null);
            case (byte) 50:
                if (data.length < 4) {
                    return super.handleRequest(frame);
                }
                // The text is everything after byte 3, decoded with the platform default charset;
                // a four-byte frame yields an empty string.
                String str = new String(data, 4, data.length - 4);
                if (this.listener != null) {
                    this.listener.handleNamed(data[3], str);
                }
                return new CommandResult(null);
            case (byte) 51:
                // Command 51 passes bytes 3, 4 and 5, so it needs six bytes.
                if (data.length < 6) {
                    return super.handleRequest(frame);
                }
                if (this.listener != null) {
                    this.listener.handleTriple(data[3], data[4], data[5]);
                }
                return new CommandResult(null);
            case (byte) 52:
                if (data.length < 4) {
                    return super.handleRequest(frame);
                }
                // Same layout as command 50, but reported through handleNamedAlt.
                String text = new String(data, 4, data.length - 4);
                if (this.listener != null) {
                    this.listener.handleNamedAlt(data[3], text);
                }
                return new CommandResult(null);
            default:
                return super.handleRequest(frame);
        }
    }

    public final void setListener(StringCommandHandler stringCommandHandler) {
        this.listener = stringCommandHandler;
    }
}
