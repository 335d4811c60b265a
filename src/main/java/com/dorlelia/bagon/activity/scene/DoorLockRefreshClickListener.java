/*
 * Click handler that makes the door lock action screen rerun showLockNotice and reads no checkbox
 * itself.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class DoorLockRefreshClickListener implements android.widget.LinearLayout.OnClickListener {

    final SceneDoorLockActionActivity activity;

    DoorLockRefreshClickListener(SceneDoorLockActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Calls showLockNotice without changing the lock checkbox.
        activity.showLockNotice();
    }

}
