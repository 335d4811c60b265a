/*
 * Holds the owning ShortcutActivity so that a click, from whichever view it comes, begins the
 * activity's edit-shortcut flow.
 */
package com.dorlelia.bagon.activity.shortcut;

import android.view.View;

/**
 * Passes the click to the activity's startShortcutEdit.
 */
final class ShortcutActivityButtonTwoListener implements View.OnClickListener {
    final ShortcutActivity activity;

    ShortcutActivityButtonTwoListener(ShortcutActivity shortcutActivity) {
        activity = shortcutActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.startShortcutEdit();
    }
}
