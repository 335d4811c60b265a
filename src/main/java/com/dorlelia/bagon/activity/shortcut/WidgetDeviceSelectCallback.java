/*
 * WidgetUpdater given to registerWidgetAction when a device row is clicked; it passes the context,
 * manager, widget id and hub service unchanged to ShortcutWidgetProvider.updateWidget.
 */
package com.dorlelia.bagon.activity.shortcut;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import com.dorlelia.bagon.appwidget.ShortcutWidgetProvider;
import com.dorlelia.bagon.appwidget.WidgetUpdater;
import com.dorlelia.bagon.service.HubService;

final class WidgetDeviceSelectCallback implements WidgetUpdater {
    final WidgetDeviceSelectItemClickListener activity;

    WidgetDeviceSelectCallback(WidgetDeviceSelectItemClickListener clickListener) {
        activity = clickListener;
    }

    @Override
    public final void updateWidget(Context context, AppWidgetManager appwidgetmanager, int widgetId, HubService hubService) {
        ShortcutWidgetProvider.updateWidget(context, appwidgetmanager, widgetId, hubService);
    }
}
