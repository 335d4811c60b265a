package com.dorlelia.bagon.activity.shortcut;

import android.view.View;

final class WidgetDeviceSceneSettingOption5Listener implements View.OnClickListener {
    final WidgetDeviceSceneSettingActivity activity;

    WidgetDeviceSceneSettingOption5Listener(WidgetDeviceSceneSettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public final void onClick(View view) {
        // Index 5 is stored before updateIconSelection so the redraw highlights this icon.
        activity.selectedIconIndex = 5;
        activity.updateIconSelection();
    }
}
