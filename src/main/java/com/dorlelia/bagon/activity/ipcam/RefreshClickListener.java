/*
 * Click handler that restarts playback through the detail activity's static startPlayback helper;
 * the clicked view is not used.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
    final IpCamDetailActivity activity;

    RefreshClickListener(IpCamDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        IpCamDetailActivity.startPlayback(this.activity);
    }
}
