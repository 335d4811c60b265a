package com.dorlelia.haf.zwave.node.visionsecurity;

import com.dorlelia.haf.b.capability.SetProvider;

import java.util.Set;

/** Supplies the enabled key events of the owning node. */
final class TrackedItemsSupplier extends SetProvider {
    /**
     * Node whose enabled key events are reported.
     */
    final ZT1101 owner;

    TrackedItemsSupplier(ZT1101 owner) {
        this.owner = owner;
    }

    @Override
    public final Set getKeys() {
        // Returns the owner's set itself, so later changes to it are seen by callers.
        return owner.enabledKeyEvents;
    }
}
