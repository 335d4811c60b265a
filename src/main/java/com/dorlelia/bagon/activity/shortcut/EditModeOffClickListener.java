package com.dorlelia.bagon.activity.shortcut;

import android.view.View;

/**
 * Switches the activity to the widget tab. isShortcutTab is cleared before buildTabContent runs.
 */
final class EditModeOffClickListener implements View.OnClickListener {
    final ShortcutAddActivity activity;

    EditModeOffClickListener(final ShortcutAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.isShortcutTab = false;
        this.activity.buildTabContent();
        ShortcutAddActivity.showWidgetTab(this.activity);
    }
}
