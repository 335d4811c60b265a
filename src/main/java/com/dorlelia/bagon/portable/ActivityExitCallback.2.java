package com.dorlelia.bagon.portable;

/**
 * On exit, finishes a pending update while a service is bound; otherwise releases and closes.
 */
final class ActivityExitCallback implements ExitListener {
    final PortableActivity activity;

    ActivityExitCallback(PortableActivity portableActivity) {
        this.activity = portableActivity;
    }

    @Override
    public final void onExit() {
        // A bound service means an update is in progress, so the activity is not finished here.
        if (this.activity.service != null) {
            this.activity.finishUpdate();
            return;
        }
        this.activity.releaseService();
        this.activity.finish();
    }
}
