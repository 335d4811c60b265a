/*
 * WidgetUpdater given to registerWidgetAction by the edit screen's save listener. When asked to
 * update a widget, it passes the context, manager, widget id and hub service unchanged to
 * ShortcutWidgetProvider.updateWidget.
 */
package com.dorlelia.bagon.activity.shortcut;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import com.dorlelia.bagon.appwidget.ShortcutWidgetProvider;
import com.dorlelia.bagon.appwidget.WidgetUpdater;
import com.dorlelia.bagon.service.HubService;

/**
 * setting complete so update the widget
 * 
 */
final class WidgetDeviceSceneSettingEditSaveCallback implements WidgetUpdater {

    final WidgetDeviceSceneSettingEditSaveListener owner;

    WidgetDeviceSceneSettingEditSaveCallback(WidgetDeviceSceneSettingEditSaveListener saveListener) {
        owner = saveListener;
    }

    @Override
    public final void updateWidget(Context context, AppWidgetManager appwidgetmanager, int widgetId, HubService hubService) {
        ShortcutWidgetProvider.updateWidget(context, appwidgetmanager, widgetId, hubService);
    }
}
