/*
 * Closes the location suggestion list when the clicked view is tapped while that list is visible.
 * Otherwise the tap does nothing.
 */
package com.dorlelia.bagon.portable;

import android.view.View;

final class SaveVisibilityClickListener implements View.OnClickListener {
    final PoDeviceLocationNameSettingActivity activity;

    SaveVisibilityClickListener(PoDeviceLocationNameSettingActivity poDeviceLocationNameSettingActivity) {
        activity = poDeviceLocationNameSettingActivity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.suggestionList.getVisibility() == View.VISIBLE) {
            PoDeviceLocationNameSettingActivity.hideSuggestions(activity);
        }
    }
}
