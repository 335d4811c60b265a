package com.dorlelia.bagon.activity.shortcut;

import android.view.View;

final class WidgetDeviceSceneSettingOption3Listener implements View.OnClickListener {
    final WidgetDeviceSceneSettingActivity activity;

    WidgetDeviceSceneSettingOption3Listener(WidgetDeviceSceneSettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public final void onClick(View view) {
        // Index 3 is stored before updateIconSelection so the redraw highlights this icon.
        activity.selectedIconIndex = 3;
        activity.updateIconSelection();
    }
}
