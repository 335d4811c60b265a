/*
 * Click handler that calls syncTimeViews so the UV trigger screen's time views follow the current
 * form state.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
    RefreshClickListener(final SceneUvTriggerActivity activity) {
        this.activity = activity;
    }

    final SceneUvTriggerActivity activity;

    @Override
    public void onClick(View v) {
        activity.syncTimeViews();
    }
}
