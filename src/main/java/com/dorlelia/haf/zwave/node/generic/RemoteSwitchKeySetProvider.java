/*
 * Serves the remote switch's buttonEvents set as this provider's keys; the same set object is
 * returned, so later changes to it show through getKeys.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.b.capability.SetProvider;

import java.util.Set;

final class RemoteSwitchKeySetProvider extends SetProvider {
    final GenericRemoteSwitch remoteSwitch;

    RemoteSwitchKeySetProvider(GenericRemoteSwitch remoteSwitch) {
        this.remoteSwitch = remoteSwitch;
    }

    @Override
    public final Set getKeys() {
        return remoteSwitch.buttonEvents;
    }
}
