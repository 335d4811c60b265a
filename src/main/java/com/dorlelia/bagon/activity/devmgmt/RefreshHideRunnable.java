/*
 * Runnable scheduled by DeviceRefreshClickListener that hides the activity's overlay; the null
 * check covers a layout that is missing when the delay ends.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;

final class RefreshHideRunnable implements Runnable {
    final DeviceRefreshClickListener listener;

    RefreshHideRunnable(DeviceRefreshClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (listener.activity.getOverlayLayout() != null) {
            listener.activity.getOverlayLayout().setVisibility(View.GONE);
        }
    }
}
