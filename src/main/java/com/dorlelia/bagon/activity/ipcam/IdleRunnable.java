/*
 * Runnable for the detail screen whose run only reads the activity's log tag and changes nothing.
 */
package com.dorlelia.bagon.activity.ipcam;

final class IdleRunnable implements Runnable {
    final IpCamDetailActivity activity;

    IdleRunnable(IpCamDetailActivity activity){
      this.activity = activity;
    }

    @Override
    public final void run(){
      String str = activity.logTag;
    }
}
