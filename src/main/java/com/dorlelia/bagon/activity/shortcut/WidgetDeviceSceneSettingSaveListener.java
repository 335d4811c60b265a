/*
 * Save handler for the icon setting screen: it registers the target as the widget's action with
 * the chosen icon name and the typed name, then returns to WidgetActivity.
 */
package com.dorlelia.bagon.activity.shortcut;

import android.content.Intent;
import android.view.View;

import com.dorlelia.bagon.appwidget.WidgetSource;

/**
 * generating and saving the widget
 * 
 */
final class WidgetDeviceSceneSettingSaveListener implements View.OnClickListener {
    final WidgetDeviceSceneSettingActivity activity;

    WidgetDeviceSceneSettingSaveListener(WidgetDeviceSceneSettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public final void onClick(View view) {
        // Here the icon name takes the third argument, where the edit screen passes its selected
        // type, and the name field's text takes the fourth.
        activity.device.registerWidgetAction(activity.widgetNo, (WidgetSource) activity.target, activity.iconName, activity.nameInput.getText().toString(), new WidgetDeviceSceneSettingSaveCallback
                (this));
        // The connector may be null; cancelAll runs only when one exists.
        if (activity.serviceConnector != null)
            activity.serviceConnector.cancelAll();
        Intent intent = new Intent(activity.getApplicationContext(), WidgetActivity.class);
        // These flags reuse an existing WidgetActivity and clear the screens above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
