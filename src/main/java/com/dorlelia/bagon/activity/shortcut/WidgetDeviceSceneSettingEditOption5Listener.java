package com.dorlelia.bagon.activity.shortcut;

import android.view.View;

final class WidgetDeviceSceneSettingEditOption5Listener implements View.OnClickListener {
    final WidgetDeviceSceneSettingEditActivity activity;

    WidgetDeviceSceneSettingEditOption5Listener(
            WidgetDeviceSceneSettingEditActivity editActivity) {
        activity = editActivity;
    }

    @Override
    public final void onClick(View view) {
        // Option 5 is stored before updateIconSelection so the redraw marks it selected.
        activity.selectedIndex = 5;
        activity.updateIconSelection();
    }
}
