/*
 * Runnable that calls the detail activity's static resetOverlayAnimating helper when it runs.
 */
package com.dorlelia.bagon.activity.ipcam;

final class ResetRunnable implements Runnable {
    final IpCamDetailActivity activity;

    ResetRunnable(IpCamDetailActivity activity){
      this.activity = activity;
    }

    @Override
    public final void run(){
      IpCamDetailActivity.resetOverlayAnimating(this.activity);
    }
}
