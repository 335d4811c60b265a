package com.dorlelia.bagon.activity.ipcam;

import android.view.View;

/**
 * Forwards the click to an activity helper.
 */
final class RefreshClickListener implements View.OnClickListener {
    final IpCamDetailActivity activity;

    RefreshClickListener(IpCamDetailActivity paramIpCamDetailActivity)
    {
        this.activity = paramIpCamDetailActivity;
    }

    @Override
    public final void onClick(View paramView)
    {
        IpCamDetailActivity.startPlayback(this.activity);
    }
}
