/*
 * Gives a step 1 text view press feedback by switching its background to a darker grey on touch
 * down and back to a lighter grey on release or cancel.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

final class Step1LocationTouchListener implements View.OnTouchListener {
    final DeviceNewLocationNameSettingStep1Activity activity;

    Step1LocationTouchListener(final DeviceNewLocationNameSettingStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        // The touched view must be a TextView, or the cast throws.
        final TextView textView = (TextView) view;
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            textView.setBackgroundColor(Color.parseColor("#555555"));
        } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL || motionEvent.getAction() == MotionEvent.ACTION_UP) {
            textView.setBackgroundColor(Color.parseColor("#777777"));
        }
        // The event is not consumed, so clicks on the view still work.
        return false;
    }
}
