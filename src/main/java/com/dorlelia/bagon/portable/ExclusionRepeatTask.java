package com.dorlelia.bagon.portable;

/**
 * Calls startExclusion on the activity's controller again every 10 seconds by rescheduling itself,
 * and stops when it finds the controller null.
 */
final class ExclusionRepeatTask implements Runnable {
    final PoExclusionActivity activity;

    ExclusionRepeatTask(PoExclusionActivity owner) {
        activity = owner;
    }

    @Override
    public final void run() {
        if (activity.controller != null) {
            activity.controller.startExclusion();
            activity.handler.postDelayed(this, 10000);
        }
    }
}
