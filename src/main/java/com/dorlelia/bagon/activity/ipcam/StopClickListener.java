/*
 * Click handler that pauses the detail activity's video stream; the clicked view is not used.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.view.View;

final class StopClickListener implements View.OnClickListener {
    final IpCamDetailActivity activity;

    StopClickListener(IpCamDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
    	this.activity.pauseVideoStream();
    }
}
