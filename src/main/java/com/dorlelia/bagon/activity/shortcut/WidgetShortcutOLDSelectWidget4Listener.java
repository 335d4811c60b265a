/*
 * Opens WidgetDeviceSelectActivity for widget slot 4 from the older shortcut screen, passing "4"
 * as the "widget_no" string extra.
 */
package com.dorlelia.bagon.activity.shortcut;

import android.content.Intent;
import android.view.View;

final class WidgetShortcutOLDSelectWidget4Listener implements View.OnClickListener {
    final WidgetShortcutOLDActivity activity;

    WidgetShortcutOLDSelectWidget4Listener(WidgetShortcutOLDActivity shortcutActivity) {
        activity = shortcutActivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, WidgetDeviceSelectActivity.class);
        intent.putExtra("widget_no", "4");
        activity.startActivity(intent);
    }
}
