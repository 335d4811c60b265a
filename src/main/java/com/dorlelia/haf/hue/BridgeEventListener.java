/*
 * Authentication callback for a bridge's connect attempt. Both outcomes first disconnect the
 * bridge, which stops the authenticator. Success then stores the token and calls onAuthenticated
 * on every bridge listener; failure calls onAuthTimeout on them.
 */
package com.dorlelia.haf.hue;

import android.os.Handler;

final class BridgeEventListener extends AuthCallback {
    final HueBridge bridge;

    BridgeEventListener(HueBridge bridge, Handler handler) {
        super(handler);
        this.bridge = bridge;
    }

    @Override
    public final void onSuccess(String token) {
        bridge.disconnect();
        // setToken also posts a config load, because the token is now non-null.
        bridge.setToken(token);
        for (Object listener : bridge.listeners) {
            ((BridgeListener) listener).onAuthenticated();
        }
    }

    @Override
    public final void onFailure() {
        bridge.disconnect();
        for (Object listener : bridge.listeners) {
            ((BridgeListener) listener).onAuthTimeout();
        }
    }
}
