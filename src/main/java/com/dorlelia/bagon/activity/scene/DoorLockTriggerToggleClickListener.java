package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class DoorLockTriggerToggleClickListener implements android.widget.LinearLayout.OnClickListener {

    final SceneDoorLockTriggerActivity activity;

    DoorLockTriggerToggleClickListener(SceneDoorLockTriggerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Flips the lock checkbox, then calls syncLockIcon to refresh the screen.
        activity.lockCheckBox.toggle();
        activity.syncLockIcon();
    }

}
