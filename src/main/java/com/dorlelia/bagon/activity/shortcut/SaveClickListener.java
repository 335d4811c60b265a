/*
 * On click, calls showItems on the edit activity's scroll view; without a scroll view the click
 * does nothing.
 */
package com.dorlelia.bagon.activity.shortcut;

import android.view.View;

final class SaveClickListener implements View.OnClickListener {
    final ShortcutEditActivity activity;

    SaveClickListener(final ShortcutEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        if (this.activity.scrollView != null) {
            this.activity.scrollView.showItems();
        }
    }
}
