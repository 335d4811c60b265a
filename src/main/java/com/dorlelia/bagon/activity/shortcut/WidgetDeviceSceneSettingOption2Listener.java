package com.dorlelia.bagon.activity.shortcut;

import android.view.View;

final class WidgetDeviceSceneSettingOption2Listener implements View.OnClickListener {
    final WidgetDeviceSceneSettingActivity activity;

    WidgetDeviceSceneSettingOption2Listener(WidgetDeviceSceneSettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public final void onClick(View view) {
        // Index 2 is stored before updateIconSelection so the redraw highlights this icon.
        activity.selectedIconIndex = 2;
        activity.updateIconSelection();
    }
}
