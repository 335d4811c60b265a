/*
 * Click listener that keeps the older shortcut activity, with an empty onClick, so clicks are
 * accepted and then ignored.
 */
package com.dorlelia.bagon.activity.shortcut;

import android.view.View;

final class WidgetShortcutOLDNoOpListenerE implements View.OnClickListener {
    final WidgetShortcutOLDActivity activity;

    WidgetShortcutOLDNoOpListenerE(WidgetShortcutOLDActivity shortcutActivity) {
        activity = shortcutActivity;
    }

    @Override
    public final void onClick(View view) {
    }
}
