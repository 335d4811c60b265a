/*
 * Handler for VoicePlayerView. Every message hides the busy overlay, codes 101 and 1011 both call
 * refresh, and any other code only hides the overlay.
 */
package com.dorlelia.bagon.customview;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class VoicePlayerHandler extends Handler {
	final VoicePlayerView view;

	VoicePlayerHandler(VoicePlayerView view) {
		super();
		this.view = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		this.view.overlay.setVisibility(View.GONE);
		switch (msg.what) {
		case 101:
			this.view.refresh();
			break;
		case 1011:
			this.view.refresh();
			break;
		}
	}
}
