package com.dorlelia.bagon.activity.scene;

import android.view.View;

/**
 * Hands the click to the activity's updateEnabledState and ignores which view was clicked.
 */
final class VoicePlayerActionClickListener implements View.OnClickListener {
	
	final SceneVoicePlayerActionActivity activity;
	
	VoicePlayerActionClickListener(final SceneVoicePlayerActionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		this.activity.updateEnabledState();
	}
}
