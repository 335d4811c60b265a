package com.dorlelia.bagon;

import android.view.View;

/**
 * Click handler that picks one of two activity actions based on a boolean the activity reports.
 */
final class ReauthToggleClickListener implements View.OnClickListener {
    final ReauthActivity activity;

    ReauthToggleClickListener(ReauthActivity reauthactivity) {
        activity = reauthactivity;
    }

    public final void onClick(View view) {
        if (!ReauthActivity.access$3300(activity))
            ReauthActivity.access$3400(activity);
        else
            ReauthActivity.access$3500(activity);
    }
}
