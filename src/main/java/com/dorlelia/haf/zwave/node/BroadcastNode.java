/*
 * Models node address 255 with a ControlCommand handler bound to that same address. It reports
 * command class 0 and the fixed name "Broadcast Node".
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.command2.ControlCommand;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

public final class BroadcastNode extends AbstractZWaveNode
{
    private ControlCommand listener;
    public BroadcastNode(NodeIdSource nta, ProgramCommands commands, CommandQueue queue)
    {
        super((byte) 255, nta, commands, queue);
        listener = new ControlCommand(commands, queue, (byte)255, this);
        addCommandHandler(listener);
    }

    @Override
    public final int getCommandClass()
    {
        return 0;
    }

    @Override
    protected final String getNodeName()
    {
        return "Broadcast Node";
    }
}
