/*
 * Click handler that opens the detail for one camera log entry, passing the tag stored on the
 * clicked view to the activity's openDetail.
 */
package com.dorlelia.bagon.activity.arm;

import android.view.View;

final class CameraLogTagClickListener implements View.OnClickListener {

	final CameraLogActivity activity;
	CameraLogTagClickListener(CameraLogActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View buttonView) {
		activity.openDetail(buttonView.getTag());
	}
}
