package com.dorlelia.bagon.activity.shortcut;

import android.view.View;

/**
 * Switches the select screen back to the scene list.
 */
final class WidgetDeviceSceneSelectDisableListener implements View.OnClickListener {
    final WidgetDeviceSceneSelectActivity activity;

    WidgetDeviceSceneSelectDisableListener(WidgetDeviceSceneSelectActivity selectActivity) {
        activity = selectActivity;
    }

    @Override
    public final void onClick(View view) {
        // Clearing the flag before selectSceneTab keeps the redraw and the scene list in the same
        // mode.
        activity.showingComponents = false;
        WidgetDeviceSceneSelectActivity.selectSceneTab(activity);
        activity.buildContent();
    }
}
