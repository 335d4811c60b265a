/*
 * Stores a reported int array on the owning NodeProbe as sceneIds. A later report replaces the
 * earlier array as a whole, and key events change nothing.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.zwave.command2.CentralSceneKey;
import com.dorlelia.haf.zwave.callback.IntArrayHandler;

import java.util.Arrays;

final class CentralSceneListener implements IntArrayHandler {
    final NodeProbe owner;

    CentralSceneListener(final NodeProbe node) {
        this.owner = node;
    }

    @Override
    public void handleInts(int[] features) {
        new StringBuilder("Central scenes = ").append(Arrays.toString(features));
        owner.sceneIds = features;
    }

    @Override
    public void handleKey(CentralSceneKey id, int value) {
    }
}
