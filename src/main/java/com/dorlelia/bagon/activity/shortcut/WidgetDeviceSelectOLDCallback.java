/*
 * WidgetUpdater given to registerWidgetAction by the older device list's row listener; it passes
 * every argument unchanged to ShortcutWidgetProvider.updateWidget.
 */
package com.dorlelia.bagon.activity.shortcut;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import com.dorlelia.bagon.appwidget.ShortcutWidgetProvider;
import com.dorlelia.bagon.appwidget.WidgetUpdater;
import com.dorlelia.bagon.service.HubService;

final class WidgetDeviceSelectOLDCallback implements WidgetUpdater {
    final WidgetDeviceSelectOLDItemClickListener activity;

    WidgetDeviceSelectOLDCallback(WidgetDeviceSelectOLDItemClickListener clickListener) {
        activity = clickListener;
    }

    @Override
    public final void updateWidget(Context context, AppWidgetManager appwidgetmanager, int widgetId, HubService hubService) {
        ShortcutWidgetProvider.updateWidget(context, appwidgetmanager, widgetId, hubService);
    }
}
