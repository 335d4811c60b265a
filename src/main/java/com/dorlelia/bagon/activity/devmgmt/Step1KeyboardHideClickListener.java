/*
 * Dismisses the suggestion list when its view is clicked, acting only if the list is currently
 * visible.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;

final class Step1KeyboardHideClickListener implements View.OnClickListener {
    final DeviceNewLocationNameSettingStep1Activity activity;

    Step1KeyboardHideClickListener(final DeviceNewLocationNameSettingStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // A hidden or gone list is left alone, so repeated clicks do nothing extra.
        if (this.activity.suggestionList.getVisibility() == View.VISIBLE) {
            DeviceNewLocationNameSettingStep1Activity.hideSuggestions(this.activity);
        }
    }
}
