/*
 * Seekbar listener that turns raw progress into a level and pushes it both to the switch view and
 * to its change listener. It does this only when the view is on and not animating.
 */
package com.dorlelia.bagon.customview;

import android.widget.SeekBar;

/**
 * Maps seekbar progress, offset by 6, to a level clamped to 1..100.
 *
 */
final class MultiLevelSwitchClampedSeekListener implements SeekBar.OnSeekBarChangeListener {
    MultiLevelSwitchClampedSeekListener(final MultiLevelSwitchView switchView) {
        this.switchView = switchView;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // While animating is set, the ramp tasks are driving the seekbar, so their setProgress
        // calls are not treated as level changes.
        if (switchView.animating || !switchView.on) {
            // do nothing while animating or when switched off
            return;
        }

        // Progress minus 6, clamped to 1..100: progress 3 gives -3 and so level 1, progress 50
        // gives level 44, and progress 110 gives 104 and so level 100.
        int level = progress - 6;
        if (level <= 0) {
            switchView.level = 1;
        } else if (level > 100) {
            switchView.level = 100;
        } else {
            switchView.level = level;
        }

        switchView.setLevel(switchView.level);
        // The fromUser flag from the seekbar is passed through unchanged.
        switchView.changeListener.onStateChanged(switchView.level, fromUser);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // do nothing
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // do nothing
    }

    final MultiLevelSwitchView switchView;
}
