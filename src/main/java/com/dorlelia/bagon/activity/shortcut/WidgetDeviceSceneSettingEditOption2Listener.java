package com.dorlelia.bagon.activity.shortcut;

import android.view.View;

final class WidgetDeviceSceneSettingEditOption2Listener implements View.OnClickListener {
    final WidgetDeviceSceneSettingEditActivity activity;

    WidgetDeviceSceneSettingEditOption2Listener(
            WidgetDeviceSceneSettingEditActivity editActivity) {
        activity = editActivity;
    }

    @Override
    public final void onClick(View view) {
        // Option 2 is stored before updateIconSelection so the redraw marks it selected.
        activity.selectedIndex = 2;
        activity.updateIconSelection();
    }
}
