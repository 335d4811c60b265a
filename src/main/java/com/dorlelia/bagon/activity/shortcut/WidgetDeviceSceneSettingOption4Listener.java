package com.dorlelia.bagon.activity.shortcut;

import android.view.View;

final class WidgetDeviceSceneSettingOption4Listener implements View.OnClickListener {
    final WidgetDeviceSceneSettingActivity activity;

    WidgetDeviceSceneSettingOption4Listener(WidgetDeviceSceneSettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public final void onClick(View view) {
        // Index 4 is stored before updateIconSelection so the redraw highlights this icon.
        activity.selectedIconIndex = 4;
        activity.updateIconSelection();
    }
}
