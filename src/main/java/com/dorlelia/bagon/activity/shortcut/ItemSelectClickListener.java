/*
 * Forwards a click to the edit view's callback onSelected, passing the clicked view; ignored when
 * no callback is set.
 */
package com.dorlelia.bagon.activity.shortcut;

import android.view.View;

final class ItemSelectClickListener implements View.OnClickListener {
    final ShortcutItemEditView view;

    ItemSelectClickListener(final ShortcutItemEditView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        if (this.view.callback != null) {
            this.view.callback.onSelected(v);
        }
    }
}
