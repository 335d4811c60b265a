/*
 * Click handler that asks the binary switch trigger screen to redraw its timer icon, unlike the
 * toggle listener, which flips the timer checkbox first.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class BinaryModeRefreshClickListener implements android.widget.LinearLayout.OnClickListener {

    final SceneBinarySwitchTriggerActivity activity;

    BinaryModeRefreshClickListener(SceneBinarySwitchTriggerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Re-runs updateTimerIcon without changing the timer checkbox.
        activity.updateTimerIcon();
    }

}
