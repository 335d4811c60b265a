/*
 * Re-arms the camera refresh while the device is connected. Any pending cameraRefreshTask is
 * dropped and one is posted 601000 ms ahead, which is ten minutes plus the same one-second margin
 * that CheckWeatherRunnable adds, and the tile is redrawn.
 */
package com.dorlelia.bagon;

final class RecheckWeatherRunnable implements Runnable {
    final CheckWeatherRunnable checkRunnable;

    RecheckWeatherRunnable(CheckWeatherRunnable checkRunnable) {
        this.checkRunnable = checkRunnable;
    }

    @Override
    public final void run() {
        if (checkRunnable.tileRunnable.activity.device.isConnected()) {
            checkRunnable.tileRunnable.activity.getHandler().removeCallbacks(checkRunnable.tileRunnable.activity.cameraRefreshTask);
            checkRunnable.tileRunnable.activity.getHandler().postDelayed(checkRunnable.tileRunnable.activity.cameraRefreshTask,
                    601000L);
            checkRunnable.tileRunnable.activity.camTile.invalidate();
        }
    }
}
