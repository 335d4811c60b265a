/*
 * Click handler that starts the detail activity's video stream; the clicked view is not used.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.view.View;

final class StartClickListener implements View.OnClickListener {
    final IpCamDetailActivity activity;

    StartClickListener(IpCamDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
    	this.activity.startVideoStream();
    }
}
