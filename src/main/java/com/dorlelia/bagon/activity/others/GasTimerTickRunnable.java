package com.dorlelia.bagon.activity.others;

final class GasTimerTickRunnable implements Runnable {
    final GasTimerActivity activity;

    GasTimerTickRunnable(final GasTimerActivity owner) {
        this.activity = owner;
    }

    @Override
    public void run() {
        // Without a running timer the countdown shows zero and the tick chain stops here.
        if ((activity.gasTimer == null) || (!activity.gasTimer.isValveOpen())) {
            // Timer is gone or stopped. Reset the countdown text
            activity.updateCountdown(0);
            return;
        }
        // Post-decrement: the current value is shown, then one second is subtracted, e.g. 5 shows
        // "5" and leaves 4.
        activity.updateCountdown(activity.remainingSeconds--);
        // Reposting stops once zero has been shown, ending the one-second loop.
        if (activity.remainingSeconds >= 0) {
            activity.getHandler().postDelayed(this, 1000);
        }
    }
}
