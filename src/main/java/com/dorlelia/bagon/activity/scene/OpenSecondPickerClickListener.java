/*
 * Click handler that selects the turn-off option on the UV trigger screen through selectTurnOff.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class OpenSecondPickerClickListener implements View.OnClickListener {
    OpenSecondPickerClickListener(final SceneUvTriggerActivity activity) {
        this.activity = activity;
    }

    final SceneUvTriggerActivity activity;

    @Override
    public void onClick(View view) {
        activity.selectTurnOff();
    }
}
