/*
 * Passes every touch to the activity's closeTitlebarIfOpen, so the touch is consumed only when
 * that call returns true.
 */
package com.dorlelia.bagon;

import android.view.MotionEvent;
import android.view.View;

final class TouchBlockListener implements View.OnTouchListener
{
	final CloudClientActivity activity;
	
	TouchBlockListener(CloudClientActivity parent)
	{
		this.activity = parent;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent event)
	{
		return this.activity.closeTitlebarIfOpen();
	}
}
