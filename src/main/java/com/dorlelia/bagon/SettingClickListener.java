/*
 * On click, calls setDrawerVisible(true) and then starts SettingActivity from the home activity.
 * It keeps no state beyond that activity reference.
 */
package com.dorlelia.bagon;

import android.content.Intent;
import android.view.View;

import com.dorlelia.bagon.activity.setting.SettingActivity;

final class SettingClickListener implements View.OnClickListener {
    final HomeActivity activity;

    SettingClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.setDrawerVisible(true);
        Intent intent = new Intent(activity, SettingActivity.class);
        activity.startActivity(intent);
    }
}
