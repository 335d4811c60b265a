/*
 * Task callback for a door lock's lock request that reports back to its DoorLockListItemView.
 */
package com.dorlelia.bagon.customview;

import android.util.Log;

import com.dorlelia.bagon.service.TaskManager;

final class DoorLockLockCallback extends com.dorlelia.bagon.service.Task {
	final DoorLockListItemView view;

	DoorLockLockCallback(DoorLockListItemView view,
			TaskManager taskStatusListener, Object obj) {
		super(taskStatusListener, obj);
		this.view = view;
	}

	/**
	 * Cancel is passed on as completion, and only when actionCompleteListener is set.
	 */
	@Override
	public final void onCancel() {
		String tag = this.view.logTag;
		if (this.view.actionCompleteListener != null) {
			this.view.actionCompleteListener.onComplete();
		}
	}

	/**
	 * Logs the task's error message, then lets the view schedule a refresh.
	 */
	@Override
	public final void onError(String error) {
		Log.e(this.view.logTag, "lock error : " + error);
		this.view.scheduleRefresh();
	}
}
