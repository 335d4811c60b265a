/*
 * WidgetUpdater given to registerWidgetAction by the icon setting screen's save listener. When
 * asked to update a widget, it passes every argument unchanged to
 * ShortcutWidgetProvider.updateWidget.
 */
package com.dorlelia.bagon.activity.shortcut;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import com.dorlelia.bagon.appwidget.ShortcutWidgetProvider;
import com.dorlelia.bagon.appwidget.WidgetUpdater;
import com.dorlelia.bagon.service.HubService;

final class WidgetDeviceSceneSettingSaveCallback implements WidgetUpdater {
    final WidgetDeviceSceneSettingSaveListener activity;

    WidgetDeviceSceneSettingSaveCallback(WidgetDeviceSceneSettingSaveListener saveListener) {
        activity = saveListener;
    }

    @Override
    public final void updateWidget(Context context, AppWidgetManager appwidgetmanager, int widgetId, HubService hubService) {
        ShortcutWidgetProvider.updateWidget(context, appwidgetmanager, widgetId, hubService);
    }
}
