/*
 * Opens the notice screen on click after calling setDrawerVisible(true). When currentVersion is
 * empty it shows the no_notice toast instead and leaves badgeTwo as it is.
 */
package com.dorlelia.bagon;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dorlelia.bagon.res.StringIds;

final class NoticeClickListener implements View.OnClickListener {
    final HomeActivity activity;

    NoticeClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.setDrawerVisible(true);
        if (activity.currentVersion.isEmpty()) {
            Toast.makeText(activity.getApplicationContext(), StringIds.no_notice,
                    Toast.LENGTH_SHORT).show();
        } else {
            // badgeTwo is hidden only on this path, just before NoticeActivity starts.
            activity.badgeTwo.setVisibility(View.GONE);
            Intent intent = new Intent(activity, NoticeActivity.class);
            activity.startActivity(intent);
        }
    }
}
