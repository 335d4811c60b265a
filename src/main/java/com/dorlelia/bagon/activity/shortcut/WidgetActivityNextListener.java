/*
 * Next button handler: lets the WidgetActivity prepare its state, then opens
 * WidgetDeviceSceneSelectActivity with the selected slot number passed along.
 */
package com.dorlelia.bagon.activity.shortcut;

import android.content.Intent;
import android.view.View;

/**
 * next button clicked
 * 
 */
final class WidgetActivityNextListener implements View.OnClickListener {
    final WidgetActivity activity;

    WidgetActivityNextListener(WidgetActivity widgetActivity) {
        activity = widgetActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.prepareNext();
        Intent intent = new Intent(activity, WidgetDeviceSceneSelectActivity.class);
        // The slot goes out as a string under "widget_no", e.g. slot 4 becomes "4", so the
        // receiver has to read it with getStringExtra.
        intent.putExtra("widget_no", (new StringBuilder()).append(activity.selectedSlot).toString());
        activity.startActivity(intent);
    }
}
