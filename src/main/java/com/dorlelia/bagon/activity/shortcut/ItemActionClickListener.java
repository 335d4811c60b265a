/*
 * On click, hands the edit view's item to its callback's onCleared; with no callback set the click
 * is ignored.
 */
package com.dorlelia.bagon.activity.shortcut;

import android.view.View;

final class ItemActionClickListener implements View.OnClickListener {
    final ShortcutItemEditView view;

    ItemActionClickListener(final ShortcutItemEditView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        if (this.view.callback != null) {
            this.view.callback.onCleared(this.view.item);
        }
    }
}
