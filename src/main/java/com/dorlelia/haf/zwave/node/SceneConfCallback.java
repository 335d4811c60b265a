/*
 * Carries on the countdown begun by SceneControllerNode.setSceneConf: each success configures the
 * next lower scene, and after scene 1 the caller's callback finishes; an error fails that
 * callback.
 */
package com.dorlelia.haf.zwave.node;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;

final class SceneConfCallback extends Callback {
    final SceneControllerNode owner;

    SceneConfCallback(final SceneControllerNode owner, final Handler handler, final String name, final Object[] args) {
        super(handler, name, args);
        this.owner = owner;
    }

    @Override
    public final void onSuccess() {
        final Callback callback = (Callback) this.getArg(0);
        // Argument 0 is the caller's callback and argument 1 the scene just set; for 3 the next
        // set is for 2.
        final byte sceneId = (byte) this.getArg(1);
        if (sceneId > 1) {
            this.owner.setSceneConf((byte) (sceneId - 1), callback);
        }
        else {
            callback.finish();
        }
    }

    @Override
    public final void onError(final int errorCode) {
        final Callback callback = (Callback) this.getArg(0);
        callback.fail(errorCode);
    }
}
