/*
 * Click listener tied to a ShortcutActivity; each click sets the title bar's more-visible flag to
 * true, and this class never sets it back.
 */
package com.dorlelia.bagon.activity.shortcut;

import android.view.View;

final class ShortcutActivityRefreshListener implements View.OnClickListener {
    final ShortcutActivity activity;

    ShortcutActivityRefreshListener(ShortcutActivity shortcutActivity) {
        activity = shortcutActivity;
    }

    @Override
    public final void onClick(View view) {
        // Only the title bar menu is opened here.
        activity.titlebar.setMoreVisible(true);
    }
}
