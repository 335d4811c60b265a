/*
 * Click handler whose onClick leaves the view and the detail activity unchanged.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class DetailNoOpClickListener implements View.OnClickListener {
    DetailNoOpClickListener(SceneTriggerActionDetailActivity activity) {
        this.activity = activity;
    }

    final SceneTriggerActionDetailActivity activity;

    @Override
    public void onClick(View v) {
    }
}
