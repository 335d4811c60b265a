/*
 * Adds targets to a group using the same layout as the remove message but with command byte 1.
 * Because it is a WaitCommand, no report is awaited.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class AssociationSetMessage extends WaitCommand {
    final MultiChannelAssociationCommand owner;
    final byte[] data;
    final AssociationTarget[] targets;
    final byte groupId;

    AssociationSetMessage(MultiChannelAssociationCommand command, Callback callback, byte[] existing,
            AssociationTarget[] targets, byte groupId) {
        super(command, callback);
        owner = command;
        data = existing;
        this.targets = targets;
        this.groupId = groupId;
    }

    @Override
    public final Frame attemptAgain() {
        byte[] encodedTargets = MultiChannelAssociationCommand.encodeTargets(data, targets);
        // Three header bytes plus the encoding. With one plain node id and no targets, the
        // encoding is two bytes (the id and the zero marker), so the frame is 5 bytes.
        final Frame assReq = new Frame(3 + encodedTargets.length);
        assReq.putByte((byte) -114);
        assReq.putByte((byte) 1);
        assReq.putByte(groupId);
        assReq.putBytes(encodedTargets);
        return assReq;
    }
}
