/*
 * Runnable that mirrors a door lock's user code progress on the sync popup, on the bar and as text
 * such as "45%". It closes the popup once progress reaches 100.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.content.Intent;

import com.dorlelia.bagon.device2.DoorLock;

final class SyncPopupProgressRunnable implements Runnable {
    final SyncPopupProgressListener listener;
    final DoorLock lock;

    SyncPopupProgressRunnable(SyncPopupProgressListener listener, DoorLock lock) {
        this.listener = listener;
        this.lock = lock;
    }

    @Override
    public final void run() {
        listener.activity.progressBar.setProgress(lock.getUserCodesProgress());
        listener.activity.percentText.setText(lock.getUserCodesProgress() + "%");

        if (lock.getUserCodesProgress() == 100) {
            // Only a popup opened with fromSource "setting" goes on to the passcode list for its
            // componentId; the popup finishes at 100 either way.
            if (listener.activity.fromSource != null && listener.activity.fromSource.equals("setting")) {
                final Intent intent = new Intent(listener.activity, DevicePasscodeListActivity.class);
                intent.putExtra("component_id", listener.activity.componentId);
                listener.activity.startActivity(intent);
            }

            listener.activity.finish();
        }
    }
}
