/*
 * A mutable cursor over one seekbar position. The ramp loops move it with increment or decrement
 * and post it, and each run applies the position it holds at that moment.
 */
package com.dorlelia.bagon.customview;

import android.widget.SeekBar;

/**
 * Nudges the seekbar position up or down.
 *
 */
public final class SeekBarProgressStepper implements Runnable {

    public SeekBarProgressStepper(final MultiLevelSwitchView switchView, SeekBar primarySeekBar, int initialPosition) {
        this.switchView = switchView;

        seekBar = primarySeekBar;
        position = initialPosition;
    }

    @Override
    public final void run() {
        // This reads position when the posted run executes, not when it was posted. A queued run
        // can therefore apply a later position than the one current at posting.
        seekBar.setProgress(position);
    }

    public final int getPosition() {
        return position;
    }

    public final void increment() {
        ++position;
    }

    public final void decrement() {
        --position;
    }

    final MultiLevelSwitchView switchView;

    private int position;

    private final SeekBar seekBar;
}
