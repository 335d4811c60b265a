/*
 * Sets the pressed and released background colors of the touched view only while the edit
 * activity's saveReadiness flag is true; otherwise its color is left as it is.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

/**
 * Darkens the touched view while it is pressed, only if the form has changed.
 *
 */
final class IpCamEditConditionalHighlight implements View.OnTouchListener {

	public final boolean onTouch(View v, MotionEvent ev) {

		// saveReadiness is written by IpCamEditFormStateHandler, which also sets the idle color
		// for each state.
		if (activity.saveReadiness) {

			if (ev.getAction() == MotionEvent.ACTION_CANCEL)
				v.setBackgroundColor(Color.parseColor("#00a8ff"));

			if (ev.getAction() == MotionEvent.ACTION_UP)
				v.setBackgroundColor(Color.parseColor("#00a8ff"));

			if (ev.getAction() == MotionEvent.ACTION_DOWN)
				v.setBackgroundColor(Color.parseColor("#007eff"));
		}

		// Returning false leaves the event unconsumed, so the view's own click handling still
		// runs.
		return false;
	}

	IpCamEditConditionalHighlight(IpCamEditActivity activity) {

		this.activity = activity;
	}

	private final IpCamEditActivity activity;
}
