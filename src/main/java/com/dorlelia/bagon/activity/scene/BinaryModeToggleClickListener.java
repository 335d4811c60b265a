package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class BinaryModeToggleClickListener implements android.widget.LinearLayout.OnClickListener {

    final SceneBinarySwitchTriggerActivity activity;

    BinaryModeToggleClickListener(SceneBinarySwitchTriggerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Flips the timer checkbox before updateTimerIcon so the refresh sees the new value.
        activity.timerCheckBox.toggle();
        activity.updateTimerIcon();
    }

}
