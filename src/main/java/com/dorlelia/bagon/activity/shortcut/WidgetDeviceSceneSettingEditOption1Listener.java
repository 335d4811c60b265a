package com.dorlelia.bagon.activity.shortcut;

import android.view.View;

final class WidgetDeviceSceneSettingEditOption1Listener implements View.OnClickListener {
    final WidgetDeviceSceneSettingEditActivity activity;

    WidgetDeviceSceneSettingEditOption1Listener(
            WidgetDeviceSceneSettingEditActivity editActivity) {
        activity = editActivity;
    }

    @Override
    public final void onClick(View view) {
        // Option 1 is stored before updateIconSelection so the redraw marks it selected.
        activity.selectedIndex = 1;
        activity.updateIconSelection();
    }
}
