/*
 * Handles a tap on one hub in the configuration list. It binds that hub to the activity's widget
 * id, saves the shared store, draws the widget, sends widget_reload to CloudService and finishes
 * the activity with RESULT_OK. These are the same steps as the single-hub branch of
 * ShortcutWidgetConfigActivity.
 */
package com.dorlelia.bagon.appwidget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import com.dorlelia.bagon.service.CloudService;
import com.dorlelia.bagon.service.HubService;

final class WidgetSelectClickListener implements View.OnClickListener {
	final ShortcutWidgetConfigActivity activity;

	WidgetSelectClickListener(ShortcutWidgetConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Each list item view must carry its HubService as its tag, or this cast fails.
		HubService coord = (HubService) view.getTag();
    	coord.addWidget(activity.appWidgetId);
    	activity.prizmManager.saveCoordinators();
    	
    	AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(activity);
        ShortcutWidgetProvider.updateWidget(activity, appWidgetManager, activity.appWidgetId, coord);
        
        Intent serviceIntent = new Intent(activity, CloudService.class);
        serviceIntent.putExtra("command", "widget_reload");
        activity.startService(serviceIntent);
        
        final Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, activity.appWidgetId);
        activity.setResult(Activity.RESULT_OK, resultValue);
        activity.finish();
		
	}
}
