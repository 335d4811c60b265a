/*
 * Per-controller key state holding an active flag that starts false, plus a Handler and a
 * ClearFlagTask runnable bound to this state.
 */
package com.dorlelia.haf.zwave.node.generic;

import android.os.Handler;

final class WallControllerKeyState {
    final GenericWallController controller;
    boolean active;
    Handler handler;
    Runnable runnable;

    private WallControllerKeyState(GenericWallController controller) {
        this.controller = controller;
        active = false;
        // Android's no-argument Handler attaches to the constructing thread's Looper, so this
        // object must be created on a thread that has one.
        handler = new Handler();
        runnable = new ClearFlagTask(this);
    }

    WallControllerKeyState(GenericWallController controller, byte ignored) {
        this(controller);
    }
}
