/*
 * Closes the popup on click, and reports success to the caller only when canViewLog is set.
 */
package com.dorlelia.bagon.activity.arm;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

final class PopupCloseListener implements OnClickListener {

	final PopupConsumePointActivity activity;

	PopupCloseListener(PopupConsumePointActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View view) {
		
		if (this.activity.canViewLog) {
			// Without this call the finished activity reports RESULT_CANCELED, Android's default
			// result.
			this.activity.setResult(Activity.RESULT_OK, this.activity.getIntent());
		}
		
		this.activity.finish();
	}

}
