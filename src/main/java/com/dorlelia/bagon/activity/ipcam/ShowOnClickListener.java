/*
 * Click handler that hides the detail screen's controls only while the play button is not visible;
 * when it is visible, the click does nothing.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.view.View;

final class ShowOnClickListener implements View.OnClickListener {
    final IpCamDetailActivity activity;

    ShowOnClickListener(IpCamDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        if (this.activity.playButton.getVisibility() != View.VISIBLE)
        	IpCamDetailActivity.hideControls(this.activity);
    }
}
