/*
 * Removes association targets from a group with a frame of class -114, command 4, the group id and
 * the bytes from encodeTargets.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class AssociationRemoveMessage extends WaitCommand {
    final MultiChannelAssociationCommand owner;
    final byte[] data;
    final AssociationTarget[] targets;
    final byte groupId;

    AssociationRemoveMessage(MultiChannelAssociationCommand command, Callback callback, byte[] existing,
            AssociationTarget[] targets, byte groupId) {
        super(command, callback);
        owner = command;
        data = existing;
        this.targets = targets;
        this.groupId = groupId;
    }

    @Override
    public final Frame attemptAgain() {
        // The arrays are held by reference and encoded again on every attempt, so changing them
        // before a retry changes what is sent. The frame length is 3 header bytes plus the
        // encoding.
        byte[] encodedTargets = MultiChannelAssociationCommand.encodeTargets(data, targets);

        final Frame reqRemove = new Frame(3 + encodedTargets.length);
        reqRemove.putByte((byte) -114);
        reqRemove.putByte((byte) 4);
        reqRemove.putByte(groupId);
        reqRemove.putBytes(encodedTargets);
        return reqRemove;
    }
}
