/*
 * Delayed task that removes the hint icon from the layout. It does nothing if the detail activity
 * is no longer resumed or has no hint icon.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.view.View;

final class HideViewRunnable implements Runnable {
    final IpCamDetailActivity activity;

    HideViewRunnable(IpCamDetailActivity activity){
      this.activity = activity;
    }

    @Override
    public final void run() {
      if ((this.activity.isResumed) && (this.activity.hintIcon != null))
        this.activity.hintIcon.setVisibility(View.GONE);
    }
}
