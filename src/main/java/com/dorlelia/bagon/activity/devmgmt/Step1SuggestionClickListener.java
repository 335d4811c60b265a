/*
 * Fills the name field with the tapped suggestion's text and closes the suggestion list.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;
import android.widget.TextView;

final class Step1SuggestionClickListener implements View.OnClickListener {
    final DeviceNewLocationNameSettingStep1Activity activity;

    Step1SuggestionClickListener(final DeviceNewLocationNameSettingStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // setText notifies nameInput's text watchers, so any apply-state logic they hold runs
        // again.
        this.activity.nameInput.setText(((TextView) view).getText().toString());
        DeviceNewLocationNameSettingStep1Activity.hideSuggestions(this.activity);
    }
}
