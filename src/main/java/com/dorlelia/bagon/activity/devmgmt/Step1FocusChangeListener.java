/*
 * Shows suggestions for the field's current text when the field gains focus, and hides them when
 * it loses focus.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;
import android.widget.EditText;

final class Step1FocusChangeListener implements View.OnFocusChangeListener {
    final DeviceNewLocationNameSettingStep1Activity activity;

    Step1FocusChangeListener(final DeviceNewLocationNameSettingStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(final View view, final boolean b) {
        if (b) {
            // Focus is requested again after the suggestions are shown, keeping the cursor in this
            // field.
            this.activity.showSuggestions(((EditText) view).getText().toString());
            ((EditText) view).requestFocus();
            return;
        }
        DeviceNewLocationNameSettingStep1Activity.hideSuggestions(this.activity);
    }
}
