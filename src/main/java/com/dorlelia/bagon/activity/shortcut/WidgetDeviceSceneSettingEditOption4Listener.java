package com.dorlelia.bagon.activity.shortcut;

import android.view.View;

final class WidgetDeviceSceneSettingEditOption4Listener implements View.OnClickListener {
    final WidgetDeviceSceneSettingEditActivity activity;

    WidgetDeviceSceneSettingEditOption4Listener(
            WidgetDeviceSceneSettingEditActivity editActivity) {
        activity = editActivity;
    }

    @Override
    public final void onClick(View view) {
        // Option 4 is stored before updateIconSelection so the redraw marks it selected.
        activity.selectedIndex = 4;
        activity.updateIconSelection();
    }
}
