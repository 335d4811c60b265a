/*
 * Sends the two-byte frame class -114, command 5. requestAssociationGroups waits for the command 6
 * reply, whose byte 2 becomes getEndpointCount.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class AssociationGroupsGetMessage extends WaitReport {
    final MultiChannelAssociationCommand owner;

    AssociationGroupsGetMessage(MultiChannelAssociationCommand command, Callback callback) {
        super(command, callback);
        owner = command;
    }

    @Override
    public final Frame attemptAgain() {
        Frame request = new Frame(2);
        request.putByte((byte) -114);
        request.putByte((byte) 5);
        return request;
    }
}
