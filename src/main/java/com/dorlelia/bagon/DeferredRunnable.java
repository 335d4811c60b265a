/*
 * Calls the activity's poll when run, but only while isResumed is set; otherwise the run does
 * nothing.
 */
package com.dorlelia.bagon;

final class DeferredRunnable implements Runnable {
    final CloudClientActivity activity;

    DeferredRunnable(CloudClientActivity parent) {
        this.activity = parent;
    }

    @Override
    public final void run() {
        if (this.activity.isResumed) {
            this.activity.poll();
        }
    }
}
