/*
 * Task callback for a voice player's turn-on request that reports back to its VoicePlayerView.
 */
package com.dorlelia.bagon.customview;

import android.util.Log;

import com.dorlelia.bagon.service.TaskManager;

final class VoicePlayerTurnOnCallback extends com.dorlelia.bagon.service.Task {
	final VoicePlayerView view;

	VoicePlayerTurnOnCallback(VoicePlayerView view,
			TaskManager taskStatusListener, Object obj) {
		super(taskStatusListener, obj);
		this.view = view;
	}

	/**
	 * Cancel counts as completion and reaches the listener only when one is set.
	 */
	@Override
	public final void onCancel() {
		String tag = this.view.logTag;
		if (this.view.listener != null) {
			this.view.listener.onComplete();
		}
	}

	/**
	 * Logs a fixed message without the error text, then lets the view schedule an update.
	 */
	@Override
	public final void onError(String error) {
		Log.e(this.view.logTag, "turnOn error");
		this.view.scheduleUpdate();
	}
}
