/*
 * Holds the owning ShortcutActivity so that a click, from whichever view it comes, begins the
 * activity's add-shortcut flow.
 */
package com.dorlelia.bagon.activity.shortcut;

import android.view.View;

/**
 * Passes the click to the activity's startShortcutAdd.
 */
final class ShortcutActivityButtonOneListener implements View.OnClickListener {
    final ShortcutActivity activity;

    ShortcutActivityButtonOneListener(ShortcutActivity shortcutActivity) {
        activity = shortcutActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.startShortcutAdd();
    }
}
