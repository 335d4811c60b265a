/*
 * Forwards any click on its view to the owner's onBackPressed, ignoring which view was clicked.
 */
package com.dorlelia.bagon.portable;

import android.view.View;

final class BackPressClickListener implements View.OnClickListener {
    final PortableActivity activity;

    BackPressClickListener(PortableActivity owner) {
        activity = owner;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
