/*
 * Tints the activity's okButton with pressedColor on touch-down and restores normalColor on
 * release or cancel, regardless of which view received the touch.
 */
package com.dorlelia.bagon.activity.setting;

import android.view.MotionEvent;
import android.view.View;

final class ChangeInfoLocationTouchListener implements android.view.View.OnTouchListener
{
	final RequestChangeInfoLoadingEditActivity activity;
	ChangeInfoLocationTouchListener(RequestChangeInfoLoadingEditActivity activity)
	{
		this.activity = activity;
	}
	
    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        if(motionevent.getAction() == MotionEvent.ACTION_DOWN)
            activity.okButton.setBackgroundColor(activity.pressedColor);
        else
        if(motionevent.getAction() == MotionEvent.ACTION_CANCEL || motionevent.getAction() == MotionEvent.ACTION_UP)
            activity.okButton.setBackgroundColor(activity.normalColor);
        // Returning false leaves the event for the view, so its own click handling still runs.
        return false;
    }
}
