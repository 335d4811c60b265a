/*
 * Runnable that, on each run, passes a one-entry list holding a RELEASE button event with a null
 * value to the stored SetProvider's dispatch.
 */
package com.dorlelia.haf.zwave.node.visionsecurity;

import com.dorlelia.haf.b.capability.ButtonEvent;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.SetProvider;

import java.util.LinkedList;
import java.util.List;

/**
 * Dispatches a key release event to the listener.
 */
final class ReleaseKeyTask implements Runnable {

    final ZT1101 owner;
    final SetProvider listener;

    ReleaseKeyTask(ZT1101 owner, SetProvider listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // A fresh list is built per run, so no list is shared between dispatches.
        List<PropertyEntry> keyEvent = new LinkedList<>();
        keyEvent.add(new PropertyEntry(ButtonEvent.RELEASE, null));
        listener.dispatch(keyEvent);
    }
}
