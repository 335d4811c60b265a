package com.dorlelia.bagon.activity.shortcut;

import android.view.View;

/**
 * Switches the activity to the shortcut tab. isShortcutTab is set before buildTabContent runs.
 */
final class EditModeOnClickListener implements View.OnClickListener {
    final ShortcutAddActivity activity;

    EditModeOnClickListener(final ShortcutAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.isShortcutTab = true;
        this.activity.buildTabContent();
        ShortcutAddActivity.showShortcutTab(this.activity);
    }
}
