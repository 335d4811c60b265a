package com.dorlelia.bagon.activity.shortcut;

import android.view.View;

final class WidgetDeviceSceneSettingEditOption3Listener implements View.OnClickListener {
    final WidgetDeviceSceneSettingEditActivity activity;

    WidgetDeviceSceneSettingEditOption3Listener(
            WidgetDeviceSceneSettingEditActivity editActivity) {
        activity = editActivity;
    }

    @Override
    public final void onClick(View view) {
        // Option 3 is stored before updateIconSelection so the redraw marks it selected.
        activity.selectedIndex = 3;
        activity.updateIconSelection();
    }
}
