/*
 * Keeps the camera tile's snapshot current. With no snapshot it shows a bundled default image
 * without a timestamp. Otherwise it either refreshes a snapshot older than ten minutes or re-posts
 * the activity's cameraRefreshTask for when the snapshot reaches that age.
 */
package com.dorlelia.bagon;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dorlelia.bagon.res.DrawableIds;

import java.util.Date;

final class CheckWeatherRunnable implements Runnable {
    final CameraTileRunnable tileRunnable;

    CheckWeatherRunnable(CameraTileRunnable tileRunnable) {
        this.tileRunnable = tileRunnable;
    }

    @Override
    public final void run() {
        if (!tileRunnable.activity.camTile.getSnapshotView().hasSnapshot()) {
            Bitmap bitmap = BitmapFactory.decodeResource(
                    tileRunnable.activity.getResources(), DrawableIds.cam_tile_default);
            tileRunnable.activity.camTile.getSnapshotView().setBitmap(bitmap);
            tileRunnable.activity.camTile.setShowTimestamp(false);
        } else {
            // While the device is disconnected nothing is redrawn or rescheduled, so the tile
            // keeps its last state until this runs again.
            if (!tileRunnable.activity.device.isConnected()) {
                return;
            }
            tileRunnable.activity.camTile.setShowTimestamp(true);
            Date now = new Date();
            Date lastSet = tileRunnable.activity.camTile.getSnapshotView().getSnapshotTime();
            long ancient = now.getTime() - lastSet.getTime();
            // Images older than ten minutes are reloaded; otherwise the refresh is rescheduled.
            if (ancient > 600000L) {
                tileRunnable.activity.camTile.getSnapshotView().refresh();
                return;
            } else {
                // Removing first leaves a single pending cameraRefreshTask. Example: a snapshot
                // 240000 ms old gives a delay of 600000 - 240000 + 1000 = 361000 ms, which is one
                // second past the ten-minute mark.
                tileRunnable.activity.getHandler().removeCallbacks(tileRunnable.activity.cameraRefreshTask);
                tileRunnable.activity.getHandler().postDelayed(tileRunnable.activity.cameraRefreshTask,
                        600000L - ancient + 1000);
            }
        }
        tileRunnable.activity.camTile.invalidate();
    }
}
