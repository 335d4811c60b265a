/*
 * Asks for the association list of one group. Each attempt builds a fresh frame of class byte
 * -114, command 2 and the group id, and requestAssociationGetMessage waits for command 3 in reply.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class AssociationGetMessage extends WaitReport {
    final MultiChannelAssociationCommand owner;
    final byte groupId;

    AssociationGetMessage(MultiChannelAssociationCommand command, Callback callback, byte groupId) {
        super(command, callback);
        owner = command;

        this.groupId = groupId;
    }

    @Override
    public final Frame attemptAgain() {
        final Frame reqGet = new Frame(3);
        reqGet.putByte((byte) -114);
        reqGet.putByte((byte) 2);
        reqGet.putByte(groupId);

        return reqGet;
    }
}
