/*
 * Flips the enable check box, then calls syncTimeViews so the time views follow the new checked
 * state.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class ToggleCheckClickListener implements View.OnClickListener {
    ToggleCheckClickListener(final SceneUvTriggerActivity activity) {
        this.activity = activity;
    }

    final SceneUvTriggerActivity activity;

    @Override
    public void onClick(View v) {
        activity.enableCheckBox.toggle();
        activity.syncTimeViews();
    }}
