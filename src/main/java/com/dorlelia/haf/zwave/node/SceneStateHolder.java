/*
 * A per-scene button state whose key set is the owner's shared pressedKeys, so every scene offers
 * the same events.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.b.capability.SetProvider;

import java.util.Set;

final class SceneStateHolder extends SetProvider {
    final SceneControllerNode owner;

    SceneStateHolder(final SceneControllerNode owner) {
        this.owner = owner;
    }

    @Override
    public final Set getKeys() {
        return owner.pressedKeys;
    }
}
