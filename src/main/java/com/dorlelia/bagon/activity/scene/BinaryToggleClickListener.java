package com.dorlelia.bagon.activity.scene;

import android.view.View;

/**
 * Row click flips the enabled checkbox, then calls updateEnabledIcon so the screen reflects the new state.
 */
final class BinaryToggleClickListener implements android.widget.LinearLayout.OnClickListener {

    final SceneBinarySwitchTriggerActivity activity;

    BinaryToggleClickListener(SceneBinarySwitchTriggerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.enabledCheckBox.toggle();
        activity.updateEnabledIcon();
    }

}
