/*
 * Runnable that asks the detail activity to hide its direction icons when it runs.
 */
package com.dorlelia.bagon.activity.ipcam;

final class InitRunnable implements Runnable {
    final IpCamDetailActivity activity;

    InitRunnable(IpCamDetailActivity activity){
      this.activity = activity;
    }

    @Override
    public final void run(){
    	this.activity.hideDirectionIcons();
    }
}
