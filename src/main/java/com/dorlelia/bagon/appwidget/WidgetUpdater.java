/*
 * Callback for drawing one widget for a hub, with the same parameters as the static
 * ShortcutWidgetProvider.updateWidget.
 */
package com.dorlelia.bagon.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import com.dorlelia.bagon.service.HubService;

public interface WidgetUpdater {
	void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, HubService coordinator);
}
