/*
 * Shows the time left until the device's expiry date in the left label and reposts itself every
 * second while that time is zero or more.
 */
package com.dorlelia.bagon.activity.ipcam;

import java.util.Date;

final class CountdownRunnable implements Runnable {
    final IpCamDetailActivity activity;

    CountdownRunnable(IpCamDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        if ((this.activity.device != null) && (this.activity.leftLabel != null)) {
          long remainTime = this.activity.device.getExpiryDate().getTime() - new Date().getTime();
          // Once the expiry has passed, or if the device or label is null, nothing is shown and
          // nothing is reposted, so the countdown stops for good.
          if (remainTime >= 0) {
        	  this.activity.leftLabel.setText(IpCamDetailActivity.formatDuration(remainTime));
      	  	  this.activity.getHandler().postDelayed(this, 1000L);
      	  	  return;
          }
        }
    }
}
