package com.dorlelia.bagon.portable;

/**
 * Calls startInclusion on the activity's controller again every 10 seconds by reposting itself,
 * and ends once the controller is null.
 */
final class InclusionRepeatTask implements Runnable {
    final PoInclusionActivity activity;

    InclusionRepeatTask(PoInclusionActivity owner) {
        activity = owner;
    }

    @Override
    public final void run() {
        if (activity.controller != null) {
            activity.controller.startInclusion();
            activity.handler.postDelayed(this, 10000);
        }
    }
}
