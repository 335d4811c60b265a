/*
 * Runnable that redraws the activity's component list from its device's current components when
 * the delayed post fires.
 */
package com.dorlelia.bagon.activity.shortcut;

final class WidgetDeviceSceneSelectRefreshTask implements Runnable {
    final WidgetDeviceSceneSelectActivity activity;

    WidgetDeviceSceneSelectRefreshTask(WidgetDeviceSceneSelectActivity selectActivity) {
        activity = selectActivity;
    }

    @Override
    public final void run() {
        WidgetDeviceSceneSelectActivity.showComponentList(activity, activity.device.getComponents());
    }
}
