/*
 * Hands each touch event to closeTitlebarIfOpen, whose boolean result decides whether the view
 * consumes the event.
 */
package com.dorlelia.bagon;

import android.view.MotionEvent;
import android.view.View;

final class TouchConsumeListener implements View.OnTouchListener
{
	final CloudClientActivity activity;
	
	TouchConsumeListener(CloudClientActivity parent)
	{
		this.activity = parent;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent event)
	{
		return this.activity.closeTitlebarIfOpen();
	}
}
