/*
 * Runnable that hides the detail screen's controls through the static hideControls helper when it
 * runs.
 */
package com.dorlelia.bagon.activity.ipcam;

final class RetryRunnable implements Runnable {
    final IpCamDetailActivity activity;

    RetryRunnable(IpCamDetailActivity activity){
      this.activity = activity;
    }

    @Override
    public final void run(){
      IpCamDetailActivity.hideControls(this.activity);
    }
}
