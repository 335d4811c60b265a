/*
 * Click handler for a row in the older device list: it registers the tagged WidgetSource for the
 * activity's widgetNumber, with value "1" and the source's serial as the text.
 */
package com.dorlelia.bagon.activity.shortcut;

import android.view.View;

import com.dorlelia.bagon.appwidget.WidgetSource;

/**
 * device list item selected
 * 
 */
final class WidgetDeviceSelectOLDItemClickListener implements View.OnClickListener {
    final WidgetDeviceSelectOLDActivity activity;

    WidgetDeviceSelectOLDItemClickListener(WidgetDeviceSelectOLDActivity selectActivity) {
        activity = selectActivity;
    }

    @Override
    public final void onClick(View view) {
        WidgetSource widgetsource = (WidgetSource) view.getTag();
        activity.device.registerWidgetAction(activity.widgetNumber, widgetsource, "1", widgetsource.getSerial(), new WidgetDeviceSelectOLDCallback(this));
    }
}
