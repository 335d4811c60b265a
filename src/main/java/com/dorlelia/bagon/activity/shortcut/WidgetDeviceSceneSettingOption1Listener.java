package com.dorlelia.bagon.activity.shortcut;

import android.view.View;

/**
 * icon option 1 clicked
 * 
 */
final class WidgetDeviceSceneSettingOption1Listener implements View.OnClickListener {
    final WidgetDeviceSceneSettingActivity activity;

    WidgetDeviceSceneSettingOption1Listener(WidgetDeviceSceneSettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public final void onClick(View view) {
        // Index 1 is stored before updateIconSelection so the redraw shows this icon as selected.
        activity.selectedIconIndex = 1;
        activity.updateIconSelection();
    }
}
