package com.dorlelia.bagon.activity.others;

import com.dorlelia.bagon.device.listener.ResetCallback;

/**
 * The gas timer screen's listener on its timer: every state update from the hub redraws the valve
 * state and restarts the countdown.
 */
final class RemainingTimeScreen implements ResetCallback {
    final GasTimerActivity activity;

    RemainingTimeScreen(GasTimerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReset() {
        activity.refreshRemainingTime();
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void poll() {
    }
}
