package com.dorlelia.bagon.portable;

/**
 * Implemented by activities that need to know when the bound service has finished starting up.
 */
public interface ActivityExitCallback {
	void finishUpdate();	
}

/**
 * When start-up ends, finishes a pending update while a service is bound; otherwise releases and closes.
 */
final class ActivityExitCallback_Binding implements ActivityExitCallback {
    final PortableActivity activity;

    ActivityExitCallback_Binding(PortableActivity portableActivity) {
        this.activity = portableActivity;
    }

    @Override
    public final void finishUpdate() {
        // A bound service means the activity is still waiting for start-up, so it is not finished here.
        if (this.activity.service != null) {
            this.activity.finishUpdate();
            return;
        }
        this.activity.releaseService();
        this.activity.finish();
    }
}
