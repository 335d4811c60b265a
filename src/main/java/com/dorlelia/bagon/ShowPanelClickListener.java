/*
 * On click, runs setDrawerVisible(true), shows the blocker layer and starts the tile animations,
 * then posts the activity's retryTask 800 ms later.
 */
package com.dorlelia.bagon;

import android.view.View;

final class ShowPanelClickListener implements View.OnClickListener {
    final HomeActivity activity;

    ShowPanelClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.setDrawerVisible(true);
        activity.blockerLayer.setVisibility(View.VISIBLE);
        HomeActivity.startTileAnimations(activity);
        activity.getHandler().postDelayed(activity.retryTask, 800);
    }
}
