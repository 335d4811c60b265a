/*
 * Click handler that selects the turn-on option on the UV trigger screen through selectTurnOn.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class OpenPickerClickListener implements View.OnClickListener {
    OpenPickerClickListener(final SceneUvTriggerActivity activity) {
        this.activity = activity;
    }

    final SceneUvTriggerActivity activity;

    @Override
    public void onClick(View view) {
        activity.selectTurnOn();
    }
}
