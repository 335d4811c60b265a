/*
 * Click handler that puts the camera log screen into share mode by calling setShareMode(true) on
 * the activity it was built with.
 */
package com.dorlelia.bagon.activity.arm;

import android.view.View;

final class CameraLogActionClickListener implements View.OnClickListener {

	final CameraLogActivity activity;
	CameraLogActionClickListener(CameraLogActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		activity.setShareMode(true);
	}
}
