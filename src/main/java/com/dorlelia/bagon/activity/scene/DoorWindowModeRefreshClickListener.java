/*
 * Click handler that makes the door/window trigger screen rerun syncTimerViews, leaving the timer
 * checkbox alone.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class DoorWindowModeRefreshClickListener implements android.widget.LinearLayout.OnClickListener {

    final SceneDoorWindowTriggerActivity activity;

    DoorWindowModeRefreshClickListener(SceneDoorWindowTriggerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Calls syncTimerViews without touching the timer checkbox.
        activity.syncTimerViews();
    }

}
