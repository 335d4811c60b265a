/*
 * Moves to the list screen by way of TopActivity, whose onResume maps the prizmlist action to
 * launchPrizmList. It does nothing unless the activity is resumed.
 */
package com.dorlelia.bagon;

import android.content.Intent;
import android.view.View;

final class PrizmListRunnable implements Runnable {
    final HomeActivity activity;

    PrizmListRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.isResumed) {
            activity.blockerLayer.setVisibility(View.GONE);
            Intent i = new Intent(activity.getApplicationContext(), TopActivity.class);
            i.putExtra("action", "prizmlist");
            // SINGLE_TOP with CLEAR_TOP reuses a TopActivity already in the task and delivers this
            // intent through its onNewIntent.
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.suppressNextAutoShow();
            activity.overlayPanel.setVisibility(View.GONE);
            activity.startActivity(i);
        }
    }
}
