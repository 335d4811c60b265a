/*
 * Runnable that sweeps the primary seekbar upward from zero, stepping toward the view's level,
 * then clears the animating flag.
 */
package com.dorlelia.bagon.customview;

import android.os.SystemClock;

/**
 * Gradually sweeps the seekbar up to the new level.
 *
 */
final class MultiLevelSwitchRampUpTask implements Runnable {
    MultiLevelSwitchRampUpTask(final MultiLevelSwitchView switchView) {
        this.switchView = switchView;
    }

    @Override
    public final void run() {
        SeekBarProgressStepper task = new SeekBarProgressStepper(switchView, switchView.primarySeekBar, 0);

        // The loop stops before posting level itself: level 3 posts 0, 1 and 2. A level of 0 or
        // less posts nothing.
        while (task.getPosition() < switchView.level) {
            switchView.primarySeekBar.post(task);
            task.increment();
            SystemClock.sleep(5);
        }

        switchView.animating = false;
    }

    final MultiLevelSwitchView switchView;
}
