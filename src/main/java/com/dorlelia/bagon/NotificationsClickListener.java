/*
 * On click, calls setDrawerVisible(true), hides badgeOne and starts NotificationsActivity. Unlike
 * the notice listener there is no empty check, so the screen always opens.
 */
package com.dorlelia.bagon;

import android.content.Intent;
import android.view.View;

final class NotificationsClickListener implements View.OnClickListener {
    final HomeActivity activity;

    NotificationsClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.setDrawerVisible(true);
        activity.badgeOne.setVisibility(View.GONE);
        Intent intent = new Intent(activity, NotificationsActivity.class);
        activity.startActivity(intent);
    }
}
