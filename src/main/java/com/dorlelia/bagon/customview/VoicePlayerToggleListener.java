/*
 * Click handler that shows VoicePlayerView's busy overlay, schedules its hiding, then asks the
 * view to toggle playback, in that order.
 */
package com.dorlelia.bagon.customview;

import android.view.View;

final class VoicePlayerToggleListener implements View.OnClickListener {
	final VoicePlayerView view;

	VoicePlayerToggleListener(VoicePlayerView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		this.view.overlay.setVisibility(View.VISIBLE);
		this.view.scheduleHide();
		this.view.togglePlayback();
	}
}
