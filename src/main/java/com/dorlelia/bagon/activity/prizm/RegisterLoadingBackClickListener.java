/*
 * Back button on the registration loading screen; delegates to onBackPressed so it follows the
 * system back path.
 */
package com.dorlelia.bagon.activity.prizm;

import android.view.View;

final class RegisterLoadingBackClickListener
		implements
			View.OnClickListener {
	final RegisterLoadingActivity activity;

	RegisterLoadingBackClickListener(RegisterLoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.onBackPressed();
	}
}
