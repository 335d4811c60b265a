/*
 * Result callback for a save started by the save click listener: success does nothing here, and
 * failure hides the activity's body layout, which it reaches through the listener's activity.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class LocationNameSaveCallback extends Task {
	final LocationNameSaveClickListener listener;
	
	LocationNameSaveCallback(LocationNameSaveClickListener L, TaskManager M, Object T) {
		super(M, T);
		listener = L;
	}
	
	@Override
	public final void onComplete() {
	}
	
	@Override
	public final void onError(String error) {
		String tag = listener.activity.logTag;
		listener.activity.bodyLayout.setVisibility(View.INVISIBLE);
	}
}
