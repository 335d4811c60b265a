/*
 * Turns a click on its view into a call to the owning PortableActivity's onBackPressed, so the
 * view acts as the back key.
 */
package com.dorlelia.bagon.portable;

import android.view.View;

final class BackButtonClickListener implements View.OnClickListener {
    final PortableActivity activity;

    BackButtonClickListener(PortableActivity owner) {
        activity = owner;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
