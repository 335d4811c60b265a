/*
 * A node with id 0 that answers each replication transfer report it handles, whether scene or
 * group names, scene-node-level triples or group-node pairs, with an AckCommand sent through the
 * AssociationCommands given at construction. It never pings and reports 0 as its command class.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.zwave.callback.StringCommandHandler;
import com.dorlelia.haf.zwave.request.AckCommand;
import com.dorlelia.haf.zwave.protocol.AssociationCommands;

public final class ReplicationNode extends AbstractZWaveNode implements StringCommandHandler
{
    /**
     * The only channel the acknowledgments go out on; it is set once in the constructor.
     */
    private AssociationCommands commands;

    @Override
    public final void handleNamedAlt(final byte sceneId, final String name) {
        String.format("ReplicationTransfer scene = %d, name = %s", sceneId, name);
        // Each handler replies with a new AckCommand whatever ids or name arrive, so no report is
        // checked against local state before it is acknowledged.
        this.commands.send(new AckCommand());
    }

    @Override
    public final void handleNamed(final byte sceneId, final String name) {
        String.format("ReplicationTransfer group = %d, name = %s", sceneId, name);
        this.commands.send(new AckCommand());
    }

    @Override
    public final void handleTriple(final byte groupId, final byte deviceId, final byte sceneId) {
        String.format("ReplicationTransfer scene = %d, node = %d, level = %d", groupId, deviceId, sceneId);
        this.commands.send(new AckCommand());
    }

    @Override
    public final void handlePairAlt(final byte groupId, final byte deviceId) {
        String.format("ReplicationTransfer group = %d, node = %d", groupId, deviceId);
        this.commands.send(new AckCommand());
    }

    /**
     * Nothing is sent on ping.
     */
    @Override
    public final void ping() {
    }

    @Override
    protected final String getNodeName() {
        return "Replication node";
    }

    @Override
    public final int getCommandClass() {
        return 0;
    }

    /**
     * Id 0 and no id source, command set or queue; members that use them cannot run. The
     * acknowledgments go out through the given commands.
     */
    protected ReplicationNode(AssociationCommands commands)
    {
        super((byte) 0, null, null, null);
        this.commands = commands;
    }

}
