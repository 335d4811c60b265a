package com.dorlelia.bagon.activity.ipcam;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

/**
 * Darkens the touched view while it is pressed.
 *
 */
final class IpCamEditButtonHighlight implements View.OnTouchListener {

	public final boolean onTouch(View v, MotionEvent ev) {

		// CANCEL and UP both restore the idle color, so the pressed shade never sticks when a
		// gesture is aborted.
		if (ev.getAction() == MotionEvent.ACTION_CANCEL)
			v.setBackgroundColor(Color.parseColor("#4b4b4b"));

		if (ev.getAction() == MotionEvent.ACTION_UP)
			v.setBackgroundColor(Color.parseColor("#4b4b4b"));

		if (ev.getAction() == MotionEvent.ACTION_DOWN)
			v.setBackgroundColor(Color.parseColor("#2c2d2d"));

		// Returning false lets the normal click handling still run after the color change.
		return false;
	}

	/**
	 * Darkens the touched view while it is pressed.
	 *
	 * @param activity
	 */
	IpCamEditButtonHighlight(IpCamEditActivity activity) {

		this.activity = activity;
	}

	private final IpCamEditActivity activity;
}
