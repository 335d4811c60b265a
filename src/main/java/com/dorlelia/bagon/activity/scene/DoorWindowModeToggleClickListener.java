package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class DoorWindowModeToggleClickListener implements android.widget.LinearLayout.OnClickListener {

    final SceneDoorWindowTriggerActivity activity;

    DoorWindowModeToggleClickListener(SceneDoorWindowTriggerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Flips the timer checkbox before syncTimerViews so the refresh sees it.
        activity.timerCheckBox.toggle();
        activity.syncTimerViews();
    }

}
