/*
 * Click handler for a device list row: it reads the row's WidgetSource from its tag and registers
 * it for the activity's widget number with a refreshing callback.
 */
package com.dorlelia.bagon.activity.shortcut;

import android.view.View;

import com.dorlelia.bagon.appwidget.WidgetSource;

final class WidgetDeviceSelectItemClickListener implements View.OnClickListener {
    final WidgetDeviceSelectActivity activity;

    WidgetDeviceSelectItemClickListener(WidgetDeviceSelectActivity selectActivity) {
        activity = selectActivity;
    }

    @Override
    public final void onClick(View view) {
        WidgetSource widgetsource = (WidgetSource) view.getTag();
        // Value is fixed at "1" and the source's own serial is the text; unlike the save
        // listeners, it does not navigate afterwards.
        activity.device.registerWidgetAction(activity.widgetNo, widgetsource, "1", widgetsource.getSerial(), new WidgetDeviceSelectCallback(this));
    }
}
