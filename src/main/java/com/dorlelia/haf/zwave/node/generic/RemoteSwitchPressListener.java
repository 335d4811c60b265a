/*
 * Turns incoming byte-pair commands from a remote switch into PRESS button events for one of two
 * channel providers, dropping repeats of the same value that arrive within 700 ms of the previous
 * command.
 */
package com.dorlelia.haf.zwave.node.generic;

import android.os.SystemClock;

import com.dorlelia.haf.b.capability.ButtonEvent;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.SetProvider;
import com.dorlelia.haf.zwave.callback.ByteCommandListener;

import java.util.LinkedList;
import java.util.List;

final class RemoteSwitchPressListener implements ByteCommandListener {
    final GenericRemoteSwitch remoteSwitch;

    RemoteSwitchPressListener(GenericRemoteSwitch remoteSwitch) {
        this.remoteSwitch = remoteSwitch;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onBytePairCommand(byte value, byte extra) {
        // Only zero versus non-zero matters here: value 0 selects channel 0, and any other value,
        // such as 3 or -1, selects channel 1.
        int channel = value == 0 ? 0 : 1;
        SetProvider provider = (SetProvider) remoteSwitch.channels.get(channel);
        if (provider != null) {
            long t = remoteSwitch.startedAt;
            // The timestamp is replaced on every command to a known channel, so held repeats keep
            // being dropped: value 5 at 1000 ms dispatches, at 1500 ms it is dropped, and at 2300
            // ms it dispatches again.
            remoteSwitch.startedAt = SystemClock.elapsedRealtime();
            // the same value repeated within 700 ms counts as one press
            if (remoteSwitch.lastPress != value || remoteSwitch.startedAt - t >= 700) {
                remoteSwitch.lastPress = value;
                List<PropertyEntry<?>> propertyEntryList = new LinkedList<PropertyEntry<?>>();
                // The PRESS entry carries a null value, so listeners get only the event kind.
                propertyEntryList.add(new PropertyEntry(ButtonEvent.PRESS, null));
                provider.dispatch(propertyEntryList);
            }
        }
    }
}
