/*
 * On click, passes setDrawerVisible whether drawerLayout is currently VISIBLE: true when it is
 * shown, false when it is hidden or gone.
 */
package com.dorlelia.bagon;

import android.view.View;

final class ToggleVisibilityClickListener implements View.OnClickListener {
    final HomeActivity activity;

    ToggleVisibilityClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.setDrawerVisible(activity.drawerLayout.getVisibility() == View.VISIBLE);
    }
}
