/*
 * Gives the touched view a pressed look by darkening its background on down and restoring it on up
 * or cancel.
 */
package com.dorlelia.bagon.activity.scene;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

final class VoicePlayerTouchListener implements View.OnTouchListener {
	
	final SceneVoicePlayerActionActivity activity;
	
	VoicePlayerTouchListener(final SceneVoicePlayerActionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            view.setBackgroundColor(Color.parseColor("#7800cc"));
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            view.setBackgroundColor(Color.parseColor("#7800cc"));
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            view.setBackgroundColor(Color.parseColor("#5000aa"));
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
	}
}
