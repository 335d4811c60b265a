package com.dorlelia.bagon.activity.shortcut;

import android.view.View;

/**
 * Switches the select screen to list components rather than scenes.
 */
final class WidgetDeviceSceneSelectEnableListener implements View.OnClickListener {
    final WidgetDeviceSceneSelectActivity activity;

    WidgetDeviceSceneSelectEnableListener(WidgetDeviceSceneSelectActivity selectActivity) {
        activity = selectActivity;
    }

    @Override
    public final void onClick(View view) {
        // The flag is set before selectComponentTab so the views reflect the component mode when they
        // redraw.
        activity.showingComponents = true;
        WidgetDeviceSceneSelectActivity.selectComponentTab(activity);
        activity.buildContent();
    }
}
