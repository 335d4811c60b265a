package com.dorlelia.bagon.activity.shortcut;

/**
 * Reapplies the device's stored order to the activity. The device must be non-null when this runs.
 */
final class LoadOrderRunnable implements Runnable {
    final ShortcutAddActivity activity;

    LoadOrderRunnable(final ShortcutAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ShortcutAddActivity.applyOrder(this.activity, this.activity.device.getOrder());
    }
}
