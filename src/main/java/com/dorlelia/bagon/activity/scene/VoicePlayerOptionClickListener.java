/*
 * Passes the clicked view to the activity's selectOption; it must be attached to a TextView, or
 * the cast throws ClassCastException.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;
import android.widget.TextView;

final class VoicePlayerOptionClickListener implements View.OnClickListener {
	
	final SceneVoicePlayerActionActivity activity;
	
	VoicePlayerOptionClickListener(final SceneVoicePlayerActionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		this.activity.selectOption((TextView)view);
	}
}
