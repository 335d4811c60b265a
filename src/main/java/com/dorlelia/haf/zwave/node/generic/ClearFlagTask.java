/*
 * Runnable that sets active to false on the WallControllerKeyState it was built with.
 */
package com.dorlelia.haf.zwave.node.generic;

final class ClearFlagTask implements Runnable {

    final WallControllerKeyState owner;

    ClearFlagTask(WallControllerKeyState outer) {
        owner = outer;
    }

    @Override
    public final void run() {
        owner.active = false;
    }
}
