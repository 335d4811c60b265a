package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class DoorLockToggleClickListener implements android.widget.LinearLayout.OnClickListener {

    final SceneDoorLockActionActivity activity;

    DoorLockToggleClickListener(SceneDoorLockActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Flips the lock checkbox before showLockNotice so the refresh reads the new state.
        activity.lockCheckBox.toggle();
        activity.showLockNotice();
    }

}
