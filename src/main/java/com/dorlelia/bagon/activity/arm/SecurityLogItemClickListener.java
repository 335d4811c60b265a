/*
 * Records the clicked thumbnail as the activity's selectedThumb, which CameraLogCallback reads
 * later, then opens the camera log for the item stored in the view's tag.
 */
package com.dorlelia.bagon.activity.arm;

import android.view.View;
import android.view.View.OnClickListener;

final class SecurityLogItemClickListener implements OnClickListener {
	final SecurityLogActivity activity;

	SecurityLogItemClickListener(SecurityLogActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View view) {
		// This cast requires the listener to be set only on SecurityLogThumbView instances.
		this.activity.selectedThumb= (SecurityLogThumbView) view;
		SecurityLogActivity.openCameraLog(this.activity, view.getTag());
	}
}
