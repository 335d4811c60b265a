package com.dorlelia.bagon.customview;

import android.widget.SeekBar;

/**
 * Seek to the level the seekbar is dragged to.
 *
 */
final class MultiLevelSwitchDirectSeekListener implements SeekBar.OnSeekBarChangeListener {
    MultiLevelSwitchDirectSeekListener(final MultiLevelSwitchView switchView) {
        this.switchView = switchView;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Ramp tasks move the seekbar too, so their progress updates must not be reported as level
        // changes.
        if (switchView.animating || !switchView.on) {
            // do nothing while animating or when switched off
            return;
        }

        // Progress 0 becomes level 1, so dragging to the far left never reads as off.
        if (progress <= 0) {
            switchView.level = 1;
        } else {
            switchView.level = progress;
        }

        switchView.setLevel(switchView.level);
        // The listener hears programmatic changes too; fromUser lets it tell them apart.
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
