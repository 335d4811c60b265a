package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class ButtonToggleClickListener implements android.widget.LinearLayout.OnClickListener {

    final SceneButtonTriggerActivity activity;

    ButtonToggleClickListener(SceneButtonTriggerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Flips the single press checkbox, then calls updateCheckBoxIcon to refresh.
        activity.singlePressCheckBox.toggle();
        activity.updateCheckBoxIcon();
    }

}
