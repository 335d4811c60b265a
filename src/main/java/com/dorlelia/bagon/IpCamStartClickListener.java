/*
 * Click listener that restarts the IP camera view's stream, passing null as the Runnable argument.
 */
package com.dorlelia.bagon;

import android.view.View;

final class IpCamStartClickListener implements View.OnClickListener {
    final TestIpCamActivity activity;

    IpCamStartClickListener(final TestIpCamActivity activity) {
        this.activity = activity;
    }

    public final void onClick(final View view) {
        this.activity.ipCamView.restartStream((Runnable)null);
    }
}
