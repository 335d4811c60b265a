/*
 * Click handler that makes the door lock trigger screen rerun syncTimerViews, keeping the timer
 * checkbox in its current state.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class DoorLockTriggerModeRefreshClickListener implements android.widget.LinearLayout.OnClickListener {

    final SceneDoorLockTriggerActivity activity;

    DoorLockTriggerModeRefreshClickListener(SceneDoorLockTriggerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Calls syncTimerViews without changing the timer checkbox.
        activity.syncTimerViews();
    }

}
