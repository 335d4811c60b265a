/*
 * Turns a click on whatever view this listener is set on into the activity's own back handling by
 * calling onBackPressed, and keeps no other state.
 */
package com.dorlelia.bagon;

import android.view.View;

/**
 * Handle back button click event.
 */
final class BackClickListener implements View.OnClickListener {
    final CloudClientActivity activity;

    BackClickListener(CloudClientActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
