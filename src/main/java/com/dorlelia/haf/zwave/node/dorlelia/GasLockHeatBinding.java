/*
 * Exposes the heat notifications of a GasLock as an on/off capability. The constructor registers a
 * list handler on the lock's batteryCc. Each Heat entry that handler receives is mapped to ON or
 * OFF and dispatched from this capability as a single OperationOnly.OPER property. Other
 * notification types and whole lists are ignored.
 */
package com.dorlelia.haf.zwave.node.dorlelia;

import com.dorlelia.haf.b.capability.OperationOnly;
import com.dorlelia.haf.b.capability.PlainCapability;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.zwave.command2.NotificationType;
import com.dorlelia.haf.zwave.callback.ListHandler;

import java.util.LinkedList;
import java.util.List;

final class GasLockHeatBinding extends PlainCapability {
    final GasLock lock;

    public GasLockHeatBinding(GasLock gasLock) {
        this.lock = gasLock;
        // The handler is an anonymous inner class, so it can dispatch through
        // GasLockHeatBinding.this once the constructor has registered it.
        this.lock.batteryCc.setListener(new ListHandler() {
            @Override
            public final void handleList(List list) {
            }

            @Override
            public final void handleListEntry(byte target, NotificationType type, byte index, byte[] ignored) {
                if (type == NotificationType.Heat) {
                    OnOffState state;
                    // Only index 0 (OFF) and index 2 (ON) are reported; any other index, such as
                    // 1, returns before a property list is built, so no update is sent.
                    switch (index) {
                        case (byte) 0:
                            state = OnOffState.OFF;
                            break;
                        case (byte) 2:
                            state = OnOffState.ON;
                            break;
                        default:
                            return;
                    }
                    LinkedList props = new LinkedList();
                    props.add(new PropertyEntry(OperationOnly.OPER, state));
                    GasLockHeatBinding.this.dispatch(props);
                }
            }
        });
    }
}
