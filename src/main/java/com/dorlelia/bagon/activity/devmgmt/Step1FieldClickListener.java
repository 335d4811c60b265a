/*
 * Reopens the suggestion list, filtered by the field's current text, when the text field is
 * clicked, so a field that already has focus still shows suggestions.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;
import android.widget.EditText;

final class Step1FieldClickListener implements View.OnClickListener {
    final DeviceNewLocationNameSettingStep1Activity activity;

    Step1FieldClickListener(final DeviceNewLocationNameSettingStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        this.activity.showSuggestions(((EditText) view).getText().toString());
    }
}
