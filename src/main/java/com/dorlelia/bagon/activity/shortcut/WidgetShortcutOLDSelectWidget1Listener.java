/*
 * Opens WidgetDeviceSelectActivity for widget slot 1 from the older shortcut screen, passing the
 * slot number as a string extra.
 */
package com.dorlelia.bagon.activity.shortcut;

import android.content.Intent;
import android.view.View;

/**
 * widget button to show list of devices and scene
 * 
 */
final class WidgetShortcutOLDSelectWidget1Listener implements View.OnClickListener {
    final WidgetShortcutOLDActivity activity;

    WidgetShortcutOLDSelectWidget1Listener(WidgetShortcutOLDActivity shortcutActivity) {
        activity = shortcutActivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, WidgetDeviceSelectActivity.class);
        // Sent as the string "1" under "widget_no", matching how the Next button sends slots, so
        // readers have to use getStringExtra.
        intent.putExtra("widget_no", "1");
        activity.startActivity(intent);
    }
}
