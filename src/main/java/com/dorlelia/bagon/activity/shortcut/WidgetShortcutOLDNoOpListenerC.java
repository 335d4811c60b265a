/*
 * Click listener that stores the older shortcut activity, but its onClick is empty, so clicks have
 * no visible effect.
 */
package com.dorlelia.bagon.activity.shortcut;

import android.view.View;

final class WidgetShortcutOLDNoOpListenerC implements View.OnClickListener {
    final WidgetShortcutOLDActivity activity;

    WidgetShortcutOLDNoOpListenerC(WidgetShortcutOLDActivity shortcutActivity) {
        activity = shortcutActivity;
    }

    @Override
    public final void onClick(View view) {
    }
}
