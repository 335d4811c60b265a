/*
 * Recolors the touched view for press feedback: #2c2d2d while a finger is down, #4b4b4b once it
 * lifts or the gesture is cancelled.
 */
package com.dorlelia.bagon.activity.setting;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

final class NickChangeButtonTouchListener implements android.view.View.OnTouchListener
{
	NickChangeButtonTouchListener(RequestNickChangeEditActivity activity)
	{
		this.activity = activity;
	}
	
    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        // The three checks are separate ifs, but at most one matches, since getAction returns a
        // single value.
        if(motionevent.getAction() == MotionEvent.ACTION_CANCEL)
            view.setBackgroundColor(Color.parseColor("#4b4b4b"));
        if(motionevent.getAction() == MotionEvent.ACTION_UP)
            view.setBackgroundColor(Color.parseColor("#4b4b4b"));
        if(motionevent.getAction() == MotionEvent.ACTION_DOWN)
            view.setBackgroundColor(Color.parseColor("#2c2d2d"));
        // False keeps the event unconsumed, so the view's click still fires.
        return false;
    }

	final RequestNickChangeEditActivity activity;
}
