/*
 * Sends the voice-player action: while the scene is enabled it opens an error screen with the
 * scene id instead; otherwise it plays the selected option when the enable box is checked, or
 * stops, then sends with a callback.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Intent;
import android.view.View;

final class VoicePlayerSaveClickListener implements View.OnClickListener {
	
	final SceneVoicePlayerActionActivity activity;
	
	VoicePlayerSaveClickListener(final SceneVoicePlayerActionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		if (this.activity.scene.isEnabled()) {
			final Intent intent = new Intent(this.activity, SceneErrorMsgActivity.class);
			intent.putExtra("scene_id", this.activity.sceneId);
			this.activity.startActivity(intent);
			return;
		}
		// 0 is VISIBLE, so contentLayout shows while the send runs, and the error callback hides
		// it again.
		this.activity.contentLayout.setVisibility(View.VISIBLE);
		// The check state picks play or stop, and send follows either one.
		if (this.activity.enabledCheckBox.isChecked()) {
			this.activity.voiceAction.play(this.activity.selectedOption);
		}
		else {
			this.activity.voiceAction.stop();
		}
		this.activity.voiceAction.send(new VoicePlayerSaveCallback(this, this.activity.serviceConnector));
	}
}
