package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class BinaryRefreshClickListener implements android.widget.LinearLayout.OnClickListener {

    final SceneBinarySwitchTriggerActivity activity;

    BinaryRefreshClickListener(SceneBinarySwitchTriggerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only re-runs updateEnabledIcon, leaving the enabled checkbox as it is.
        activity.updateEnabledIcon();
    }

}
