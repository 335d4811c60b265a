/*
 * Task callback for saving a sunrise/sunset trigger: an error is logged under the activity's log
 * tag with its message, and the activity's contentLayout, shown by the save listener during the
 * submit, is hidden again.
 */
package com.dorlelia.bagon.activity.scene;

import android.util.Log;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;
import android.view.View;

final class SunriseSunsetSaveCallback extends Task {
	
	final SunriseSunsetSaveClickListener owner;
	
	SunriseSunsetSaveCallback(final SunriseSunsetSaveClickListener owner, final TaskManager taskManager) {
		super(taskManager, null);
		this.owner = owner;
	}

	@Override
	public final void onComplete() {
        final String logTag = this.owner.activity.logTag;
	}
	
	@Override
	public final void onError(final String s) {
        Log.e(this.owner.activity.logTag, "apply onError : " + s);
        this.owner.activity.contentLayout.setVisibility(View.GONE);
	}
}
