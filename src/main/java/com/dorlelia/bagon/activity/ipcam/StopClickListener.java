package com.dorlelia.bagon.activity.ipcam;

import android.view.View;

/**
 * Pauses the video stream on click.
 */
final class StopClickListener implements View.OnClickListener {
    final IpCamDetailActivity activity;

    StopClickListener(IpCamDetailActivity paramIpCamDetailActivity)
    {
        this.activity = paramIpCamDetailActivity;
    }

    @Override
    public final void onClick(View paramView)
    {
    	this.activity.pauseVideoStream();
    }
}
