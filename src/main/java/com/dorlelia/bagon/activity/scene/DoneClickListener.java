/*
 * Click handler that switches the detail activity to its action tab.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class DoneClickListener implements View.OnClickListener {
    DoneClickListener(final SceneTriggerActionDetailActivity activity) {
        this.activity = activity;
    }

    final SceneTriggerActionDetailActivity activity;

    @Override
    public void onClick(View v) {
        activity.showActionTab();
    }
}
