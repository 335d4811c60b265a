/*
 * WidgetUpdater passed along when a slot's voice action is registered. Its updateWidget forwards
 * the context, widget manager, widget id and service unchanged to
 * ShortcutWidgetProvider.updateWidget.
 */
package com.dorlelia.bagon.activity.shortcut;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import com.dorlelia.bagon.appwidget.ShortcutWidgetProvider;
import com.dorlelia.bagon.appwidget.WidgetUpdater;
import com.dorlelia.bagon.service.HubService;

final class VoiceUpdateCallback implements WidgetUpdater {
	final VoiceModeClickListener parent;

	VoiceUpdateCallback(VoiceModeClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void updateWidget(Context context,
			AppWidgetManager appWidgetManager, int appWidgetId,
			HubService service) {
		ShortcutWidgetProvider.updateWidget(context, appWidgetManager,
				appWidgetId, service);
	}
}
