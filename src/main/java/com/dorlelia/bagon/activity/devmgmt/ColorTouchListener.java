/*
 * Gives a text view a pressed look: on press it takes the activity's categorySubId as its
 * background with dark grey text, and on release it goes back to grey with white text.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

final class ColorTouchListener implements View.OnTouchListener
{
    final DeviceComponentSettingActivity settingActivity;
    final TextView textView;

    ColorTouchListener(DeviceComponentSettingActivity settingActivity,
            TextView textView)
    {
        this.settingActivity = settingActivity;
        this.textView  = textView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            this.textView.setBackgroundColor(this.settingActivity.categorySubId);
            this.textView.setTextColor(Color.parseColor("#444444"));
        }
        else if (event.getAction() == MotionEvent.ACTION_UP)
        {
            this.textView.setBackgroundColor(Color.parseColor("#777777"));
            // -1 is the packed ARGB value 0xFFFFFFFF, which is opaque white.
            this.textView.setTextColor(-1);
        }

        // Returning false leaves the event unconsumed, so the view's click handling still runs;
        // actions other than down and up, such as move or cancel, leave the colours unchanged.
        return false;
    }
}
