/*
 * Task subclass that reports a ButtonSwitchView's execute request back to that view, passing a
 * null payload to the base Task.
 */
package com.dorlelia.bagon.customview;

import android.util.Log;

import com.dorlelia.bagon.service.TaskManager;

final class ButtonSwitchExecuteCallback extends com.dorlelia.bagon.service.Task {
	final ButtonSwitchView view;

	ButtonSwitchExecuteCallback(ButtonSwitchView view,
			TaskManager taskStatusListener) {
		super(taskStatusListener, (Object) null);
		this.view = view;
	}

	/**
	 * Cancel is reported as completion, and only when the view has an action listener set.
	 */
	@Override
	public final void onCancel() {
		String tag = this.view.TAG;
		if (this.view.actionListener != null) {
			this.view.actionListener.onComplete();
		}
	}

	@Override
	public final void onError(String error) {
		Log.e(this.view.TAG, "execute error : " + error);
		this.view.scheduleRefresh();
	}
}
