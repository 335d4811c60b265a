/*
 * Click handler that switches the detail activity back to its trigger tab.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    BackClickListener(final SceneTriggerActionDetailActivity activity) {
        this.activity = activity;
    }

    final SceneTriggerActionDetailActivity activity;

    @Override
    public void onClick(View view) {
        activity.showTriggerTab();
    }
}
