/*
 * Click listener that calls the activity's returnToPrizmList, whichever view was clicked.
 */
package com.dorlelia.bagon;

import android.view.View;

final class CloudRefreshClickListener implements View.OnClickListener {
    final CloudClientActivity activity;

    CloudRefreshClickListener(CloudClientActivity cloudclientactivity) {
        activity = cloudclientactivity;
    }

    public final void onClick(View view) {
        activity.returnToPrizmList();
    }
}
