/*
 * Behaves exactly like VoicePlayerTextClickListener: it highlights the clicked TextView only while
 * the player is off.
 */
package com.dorlelia.bagon.customview;

import android.view.View;
import android.widget.TextView;

final class VoicePlayerTextClickListenerD implements View.OnClickListener {
	final VoicePlayerView view;

	VoicePlayerTextClickListenerD(VoicePlayerView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		if (!this.view.player.isOn()) {
			this.view.highlightChannel((TextView) v);
		}
	}
}
