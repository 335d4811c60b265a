/*
 * Highlights a pressed settings row by starting slideInAnimation on its inner target view and
 * darkening it on touch-down. The background goes back to transparent on touch-up or cancel.
 */
package com.dorlelia.bagon.portable;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.dorlelia.bagon.ResourceIds;

final class DeviceSettingTouchHighlight implements View.OnTouchListener {
    final PoDeviceSettingActivity activity;

    DeviceSettingTouchHighlight(PoDeviceSettingActivity owner) {
        activity = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent ev) {
        if (MotionEvent.ACTION_DOWN == ev.getAction()) {
               v.findViewById(ResourceIds.IdRes.rowAnimationTarget).startAnimation(activity.slideInAnimation); 
    	 	  LinearLayout l = (LinearLayout)v;
             	  l.setBackgroundColor(Color.parseColor("#333333"));

        } else if (MotionEvent.ACTION_CANCEL == ev.getAction() || MotionEvent.ACTION_UP == ev.getAction()) {
    	 	  // Cancel is handled along with up so that a row dragged away does not stay
    	 	  // highlighted.
    	 	  LinearLayout l =(LinearLayout)v;
    	 	  l.setBackgroundColor(Color.TRANSPARENT);

        }
        // The event is never consumed here, so clicks on the row still fire.
        return false;
    }
}
