/*
 * Gives touch feedback on a scene row by tinting its highlight layout dark grey on press and
 * clearing it on release or cancel. Move events leave the tint unchanged.
 */
package com.dorlelia.bagon.activity.scene;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.FrameLayout;

import com.dorlelia.bagon.ResourceIds;

final class SceneListTouchListener implements OnTouchListener{

	SceneListTouchListener(final SceneListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
		// The touched view must contain a highlightLayout child; without one the calls below throw
		// a NullPointerException.
		final FrameLayout highlightLayout = (FrameLayout) v.findViewById(ResourceIds.IdRes.highlightLayout);

		// Cancel is handled as well as up, so the tint clears when a parent such as a scrolling
		// list takes over the gesture.
		if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			highlightLayout.setBackgroundColor(Color.TRANSPARENT);
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			highlightLayout.setBackgroundColor(Color.TRANSPARENT);
		}

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			highlightLayout.setBackgroundColor(Color.parseColor("#333333"));
		}

		// Returning false leaves the event unconsumed, so the row's own click handling still runs.
		return false;
	}

	final SceneListActivity activity;
}
