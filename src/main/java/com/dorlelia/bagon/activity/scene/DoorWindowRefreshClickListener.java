package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class DoorWindowRefreshClickListener implements android.widget.LinearLayout.OnClickListener {

    final SceneDoorWindowTriggerActivity activity;

    DoorWindowRefreshClickListener(SceneDoorWindowTriggerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Calls syncEnabledIcon only, leaving the enabled checkbox as it is.
        activity.syncEnabledIcon();
    }

}
