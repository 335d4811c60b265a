/*
 * Toggles an edit row: a revealed row slides back. Otherwise the callback's onSelected gets the
 * clicked view first, if a callback is set, and then the row slides open.
 */
package com.dorlelia.bagon.activity.shortcut;

import android.view.View;

final class ItemEditToggleClickListener implements View.OnClickListener {
    final ShortcutItemEditView view;

    ItemEditToggleClickListener(final ShortcutItemEditView view) {
        this.view = view;
    }

    @Override
    public final void onClick(final View v) {
        if (this.view.revealed) {
            this.view.slideBack();
        } else {
            if (this.view.callback != null) {
                this.view.callback.onSelected(v);
            }
            ShortcutItemEditView.slideOpen(this.view);
        }
    }
}
