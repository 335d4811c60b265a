/*
 * Recolors the activity's cancelButton on touch, whichever view the listener is attached to. It
 * uses #444444 while pressed and #555555 after release or cancel.
 */
package com.dorlelia.bagon.activity.setting;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

final class ChangeInfoButtonTouchListener implements android.view.View.OnTouchListener
{
	ChangeInfoButtonTouchListener(RequestChangeInfoLoadingEditActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent motionevent)
	{
		// Other actions, such as ACTION_MOVE, leave the color unchanged.
		if(motionevent.getAction() == MotionEvent.ACTION_DOWN)
			activity.cancelButton.setBackgroundColor(Color.parseColor("#444444"));
		else
		if(motionevent.getAction() == MotionEvent.ACTION_CANCEL || motionevent.getAction() == MotionEvent.ACTION_UP)
			activity.cancelButton.setBackgroundColor(Color.parseColor("#555555"));
		// False lets the touched view go on to handle the gesture itself, so its click listener
		// still fires.
		return false;
	}
	
	final RequestChangeInfoLoadingEditActivity activity;
}
