/*
 * Rebuilds the trigger list of the hosting activity from its device's components;
 * TriggerItemSelectedListener posts it with a delay after the filter name changes.
 */
package com.dorlelia.bagon.activity.scene;

class TriggerRefreshRunnable implements Runnable {

    final SceneAddDeviceTriggerActivity activity;

    TriggerRefreshRunnable(final SceneAddDeviceTriggerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SceneAddDeviceTriggerActivity.showDeviceTriggers(this.activity, this.activity.device.getComponents());
    }
}
