/*
 * Gives a settings row press feedback. On touch-down it plays the activity's slideInAnimation on
 * the row's inner target view and darkens the row. On release or cancel it clears the row's
 * background.
 */
package com.dorlelia.bagon.portable;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.dorlelia.bagon.ResourceIds;

final class DeviceSettingTouchFeedback implements View.OnTouchListener {
    final PoDeviceSettingActivity activity;

    DeviceSettingTouchFeedback(PoDeviceSettingActivity owner) {
        activity = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent ev) {
        if (MotionEvent.ACTION_DOWN == ev.getAction()) {
               v.findViewById(ResourceIds.IdRes.rowAnimationTarget).startAnimation(activity.slideInAnimation); 
    	 	  // The touched view must be a LinearLayout, since it is cast directly.
    	 	  LinearLayout l = (LinearLayout)v;
             	  l.setBackgroundColor(Color.parseColor("#333333"));
        } else if (MotionEvent.ACTION_CANCEL == ev.getAction() || MotionEvent.ACTION_UP == ev.getAction()) {
    	 	  LinearLayout l =(LinearLayout)v;
    	 	  l.setBackgroundColor(Color.TRANSPARENT);

        }
        // Returning false leaves the event unconsumed, so the row's click handling still gets the
        // tap.
        return false;
    }
}
