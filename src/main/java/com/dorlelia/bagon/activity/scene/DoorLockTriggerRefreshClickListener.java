/*
 * Click handler that has the door lock trigger screen redraw through syncLockIcon; it reads no
 * checkbox itself.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class DoorLockTriggerRefreshClickListener implements android.widget.LinearLayout.OnClickListener {

    final SceneDoorLockTriggerActivity activity;

    DoorLockTriggerRefreshClickListener(SceneDoorLockTriggerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Calls syncLockIcon only, with the lock checkbox unchanged.
        activity.syncLockIcon();
    }

}
