/*
 * Row click handler for the door/window trigger screen that flips the enabled checkbox and then
 * has syncEnabledIcon redraw from the new value.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class DoorWindowToggleClickListener implements android.widget.LinearLayout.OnClickListener {

    final SceneDoorWindowTriggerActivity activity;

    DoorWindowToggleClickListener(SceneDoorWindowTriggerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Flips the enabled checkbox, then calls syncEnabledIcon to refresh.
        activity.enabledCheckBox.toggle();
        activity.syncEnabledIcon();
    }

}
