/*
 * Turns each incoming byte-pair command into an on/off OPER property change and dispatches it on
 * the owner's primary channel.
 */
package com.dorlelia.haf.zwave.node.remotec;

import com.dorlelia.haf.b.capability.OperationKind;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.zwave.callback.ByteCommandListener;

import java.util.LinkedList;

final class WallSwitchOperListener implements ByteCommandListener {
    WallSwitchOperListener(RemotecWallSwitch owner) {
        this.owner = owner;
    }

    final RemotecWallSwitch owner;

    @Override
    public void onBytePairCommand(byte value, byte extra) {
        LinkedList propChanges = new LinkedList();
        // Only 0x00 means off; any other value, such as 0x01 or 0xff, counts as on, and the extra
        // byte is not used.
        OnOffState operVal = (value == (byte) 0x00) ? OnOffState.OFF : OnOffState.ON;
        PropertyEntry notify = new PropertyEntry(OperationKind.OPER, operVal);
        propChanges.add(notify);
        owner.primaryChannel.dispatch(propChanges);
    }

}
