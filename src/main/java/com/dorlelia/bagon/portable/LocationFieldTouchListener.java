/*
 * Gives a touched text field press feedback. Its background darkens on finger down and goes back
 * to a lighter grey on up or cancel.
 */
package com.dorlelia.bagon.portable;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

final class LocationFieldTouchListener implements View.OnTouchListener {
    final PoDeviceLocationNameSettingActivity activity;

    LocationFieldTouchListener(PoDeviceLocationNameSettingActivity poDeviceLocationNameSettingActivity) {
        activity = poDeviceLocationNameSettingActivity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // The cast assumes this listener is attached only to TextView instances; any other view
        // throws ClassCastException here.
        TextView textView = (TextView) v;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            textView.setBackgroundColor(Color.parseColor("#555555"));
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            textView.setBackgroundColor(Color.parseColor("#777777"));
        }
        // Returning false lets the field's own touch handling carry on.
        return false;
    }
}
