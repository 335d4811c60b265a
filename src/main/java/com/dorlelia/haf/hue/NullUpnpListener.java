/*
 * Default UPnP listener that UpnpDiscovery uses until setListener is called; both callbacks do
 * nothing, so search results are dropped.
 */
package com.dorlelia.haf.hue;

import android.os.Handler;

final class NullUpnpListener extends UpnpListener {
    final UpnpDiscovery owner;

    NullUpnpListener(UpnpDiscovery discovery, Handler handler) {
        super(handler);
        owner = discovery;
    }

    @Override
    public final void onFinished() {
    }

    @Override
    public final void onFound(String location) {
    }
}
