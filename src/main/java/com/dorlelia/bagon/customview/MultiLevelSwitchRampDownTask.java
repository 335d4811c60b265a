/*
 * Runnable that sweeps the primary seekbar from the current level down to zero, then clears the
 * view's animating flag. It posts a shared stepper to the seekbar and sleeps between steps.
 */
package com.dorlelia.bagon.customview;

import android.os.SystemClock;

/**
 * Gradually sweeps the seekbar down to zero.
 *
 */
final class MultiLevelSwitchRampDownTask implements Runnable {
    MultiLevelSwitchRampDownTask(final MultiLevelSwitchView switchView) {
        this.switchView = switchView;
    }

    @Override
    public final void run() {
        SeekBarProgressStepper task = new SeekBarProgressStepper(switchView, switchView.primarySeekBar, switchView.level);

        // Level 3 posts positions 3, 2, 1 and 0, 5 ms apart, and the loop exits when the position
        // reaches -1.
        while (task.getPosition() >= 0) {
            switchView.primarySeekBar.post(task);
            task.decrement();
            SystemClock.sleep(5);
        }

        // Clearing the flag lets the seek listeners react to progress changes again.
        switchView.animating = false;
    }

    final MultiLevelSwitchView switchView;
}
