/*
 * Handles the cancel button of DatePickerActivity by finishing it with RESULT_CANCELED, passing
 * back the activity's intent field as the result data.
 */
package com.dorlelia.bagon.activity.arm;

import android.app.Activity;
import android.view.View;

final class DatePickerCancelListener implements View.OnClickListener {

    final DatePickerActivity activity;

    DatePickerCancelListener(final DatePickerActivity datePickerActivity) {
        super();

        activity = datePickerActivity;
    }

    @Override
    public final void onClick(final View view) {

        activity.setResult(Activity.RESULT_CANCELED, activity.intent);
        activity.finish();
    }
}
