package com.dorlelia.bagon.activity.shortcut;

/**
 * Rebuilds the component list of the add screen for the selected category. The device must be non-null when this runs.
 */
final class LoadOrderRunnable implements Runnable {
    final ShortcutAddActivity activity;

    LoadOrderRunnable(final ShortcutAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ShortcutAddActivity.updateShortcutList(this.activity, this.activity.device.getComponents());
    }
}
