/*
 * Keeps a Hue device's online flag in step with its bridge's network state and reports each
 * change. Going down always reports. Going up reports only when isOnline, which a subclass may
 * override, agrees.
 */
package com.dorlelia.haf.hue;

final class DeviceStateListener extends BridgeListener {
    final HueDevice owner;

    DeviceStateListener(HueDevice owner) {
        this.owner = owner;
    }

    @Override
    public final void onNetworkDown() {
        owner.online = false;
        owner.reportNetworkState();
    }

    @Override
    public final void onNetworkUp() {
        owner.online = true;
        if (owner.isOnline()) {
            owner.reportNetworkState();
        }
    }
}
