/*
 * Handler for a scene list shortcut row: every message hides the row's overlay, and message codes
 * 101 and 1011 also redraw the row through refreshViews.
 */
package com.dorlelia.bagon.activity.shortcut;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class SceneListItemShortcutHandler extends Handler {
    final SceneListItemShortcutView view;

    SceneListItemShortcutHandler(SceneListItemShortcutView itemView) {
        view = itemView;
    }

    @Override
    public final void handleMessage(Message message) {
        // This runs before the switch, so the overlay is hidden even for message codes the switch
        // does not handle.
        view.overlay.setVisibility(View.GONE);
        switch (message.what) {
            case 101:
                view.refreshViews();
                break;
            case 1011:
                view.refreshViews();
                break;
        }
    }
}
