/*
 * Task callback for sending the voice-player action: on error it logs the message under the
 * activity's tag and hides the contentLayout that the save listener showed while sending.
 */
package com.dorlelia.bagon.activity.scene;

import android.util.Log;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;
import android.view.View;

final class VoicePlayerSaveCallback extends Task {
	
	final VoicePlayerSaveClickListener owner;
	
	VoicePlayerSaveCallback(final VoicePlayerSaveClickListener owner, final TaskManager taskManager) {
		super(taskManager, null);
		this.owner = owner;
	}

	@Override
	public final void onComplete() {
        final String s = this.owner.activity.tag;
	}
	
	@Override
	public final void onError(final String s) {
        Log.e(this.owner.activity.tag, "apply onError : " + s);
        this.owner.activity.contentLayout.setVisibility(View.GONE);
	}
}
