/*
 * Runnable posted when user code fetching stops before 100 percent; it replaces the popup's
 * percent text with the localized sync-failed string.
 */
package com.dorlelia.bagon.activity.devmgmt;

import com.dorlelia.bagon.res.StringIds;

final class SyncPopupErrorRunnable implements Runnable {
    final SyncPopupProgressListener listener;

    SyncPopupErrorRunnable(SyncPopupProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.activity.percentText.setText(listener.activity.getResources().getString(
                StringIds.syncFailed));
    }
}
