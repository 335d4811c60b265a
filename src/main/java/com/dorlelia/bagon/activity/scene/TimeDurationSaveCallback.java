/*
 * Task callback for saving a time-duration trigger. On success it closes the activity after a 2000
 * ms delay through the activity's handler; on cancel it calls showReauth; on cancel or error it
 * hides the overlay shown during the save, and errors are logged with their message.
 */
package com.dorlelia.bagon.activity.scene;

import android.util.Log;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;
import android.view.View;

final class TimeDurationSaveCallback extends Task {
	
	final TimeDurationSaveClickListener owner;
	
	TimeDurationSaveCallback(final TimeDurationSaveClickListener owner, final TaskManager taskManager) {
		super(taskManager, null);
		this.owner = owner;
	}

	@Override
	public final void onCancel() {
		this.owner.activity.showReauth();
		this.owner.activity.overlayLayout.setVisibility(View.GONE);
	}
	
	@Override
	public final void onComplete() {
		this.owner.activity.getHandler().postDelayed(new TimeDurationFinishRunnable(this), 2000L);
	}
	
	@Override
	public final void onError(final String s) {
        Log.e(this.owner.activity.logTag, "timeduration setting error " + s);
        this.owner.activity.overlayLayout.setVisibility(View.GONE);
	}
}
