/*
 * Gives an option label press feedback. On finger down it uses the activity's pressedColor with
 * dark text, and on finger up it switches to a fixed grey background with white text.
 */
package com.dorlelia.bagon.portable;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

final class ComponentTouchHighlighter implements View.OnTouchListener {
    final PoDeviceComponentSettingActivity activity;
    final TextView textView;

    ComponentTouchHighlighter(PoDeviceComponentSettingActivity poDeviceComponentSettingActivity, TextView view) {
        activity = poDeviceComponentSettingActivity;
        textView = view;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            textView.setBackgroundColor(activity.pressedColor);
            textView.setTextColor(Color.parseColor("#444444"));
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            textView.setBackgroundColor(Color.parseColor("#777777"));
            // -1 is 0xFFFFFFFF, which is opaque white.
            textView.setTextColor(-1);
        }
        // Returning false leaves the event unconsumed, so the label's click listener still runs.
        return false;
    }
}
