package com.dorlelia.bagon.activity.shortcut;

import android.view.View;

/**
 * Clears the selection and refreshes the screen by calling buildTabContent and then updateSelectionBar. Nothing
 * happens when the selection list is null.
 */
final class ClearSelectionClickListener implements View.OnClickListener {
    final ShortcutAddActivity activity;

    ClearSelectionClickListener(final ShortcutAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (this.activity.selectedItems != null) {
            this.activity.selectedItems.clear();
            this.activity.buildTabContent();
            this.activity.updateSelectionBar();
        }
    }
}
