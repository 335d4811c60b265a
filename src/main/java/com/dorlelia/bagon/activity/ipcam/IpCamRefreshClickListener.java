/*
 * Click handler that calls refresh(true) on the given IpCamActivity each time its view is clicked.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.view.View;

final class IpCamRefreshClickListener implements View.OnClickListener {
   IpCamRefreshClickListener(IpCamActivity ipcamactivity)
    {
		this.activity = ipcamactivity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.refresh(true);
    }

    final IpCamActivity activity;
}
