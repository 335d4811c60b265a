/*
 * Gives option rows touch feedback. Touch down animates the row's icon with the activity's
 * slide-in animation and darkens the row; release or cancel clears the background to transparent.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.dorlelia.bagon.res.IdRes;

final class OptionItemTouchListener implements View.OnTouchListener {
    final DeviceOptionActivity activity;

    OptionItemTouchListener(final DeviceOptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        // The touched view must be a LinearLayout, since it is cast to one for both colour
        // changes.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            view.findViewById(IdRes.optionItemIcon).startAnimation(this.activity.slideInAnimation);
            ((LinearLayout) view).setBackgroundColor(Color.parseColor("#333333"));
        } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL || motionEvent.getAction() == MotionEvent.ACTION_UP) {
            ((LinearLayout) view).setBackgroundColor(0);
        }
        // Not consuming the event lets the row's click listener still fire.
        return false;
    }
}
