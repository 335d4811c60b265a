/*
 * Task callbacks for the home screen's camera tile. On completion they rerun the activity's
 * cameraRefreshTask on its handler; on error they show the camera-tile icon in the snapshot view.
 */
package com.dorlelia.bagon;

import android.graphics.BitmapFactory;

import com.dorlelia.bagon.ResourceIds.DrawableIds;
import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class RefreshTask extends Task {
	final HomeActivity activity;

	RefreshTask(HomeActivity activity, TaskManager taskManager, Object tag) {
		super(taskManager, tag);
		this.activity = activity;
	}

	@Override
	public final void onComplete() {
		String tag = this.activity.logTag;
		// Removing the runnable before posting it leaves a single pending copy, even when
		// completions arrive in quick succession.
		this.activity.getHandler().removeCallbacks(this.activity.cameraRefreshTask);
		this.activity.getHandler().post(this.activity.cameraRefreshTask);
	}

	@Override
	public final void onError(String message) {

		String tag = this.activity.logTag;

		this.activity.camTile.getSnapshotView().setBitmap(BitmapFactory.decodeResource(this.activity.getResources(), DrawableIds.cameraTileIcon));
	}
}
