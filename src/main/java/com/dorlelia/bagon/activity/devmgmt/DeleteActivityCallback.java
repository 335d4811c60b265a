/*
 * Task callback whose tag is a view: on success that view is hidden with GONE, and on failure the
 * activity reloads its list and hides its overlay.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class DeleteActivityCallback extends Task {
	final DeviceMgmtDeleteActivity activity;
	
	DeleteActivityCallback(DeviceMgmtDeleteActivity A, TaskManager M, Object T) {
		super(M, T);
		activity = A;
	}
	
	@Override
	public final void onComplete() {
		// The tag passed to the constructor must be a View, or this cast throws.
		View V = (View) getTag();
		V.setVisibility(View.GONE);
	}
	
	@Override
	public final void onError(String error) {
		activity.refreshList();
		activity.overlay.setVisibility(View.GONE);
	}
}
