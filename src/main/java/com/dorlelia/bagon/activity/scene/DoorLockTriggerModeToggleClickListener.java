package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class DoorLockTriggerModeToggleClickListener implements android.widget.LinearLayout.OnClickListener {

    final SceneDoorLockTriggerActivity activity;

    DoorLockTriggerModeToggleClickListener(SceneDoorLockTriggerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Flips the timer checkbox before syncTimerViews so the timer fields follow it.
        activity.timerCheckBox.toggle();
        activity.syncTimerViews();
    }

}
