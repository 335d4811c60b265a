/*
 * Back button on the info change loading screen; delegates to onBackPressed, the same path as the
 * system back key.
 */
package com.dorlelia.bagon.activity.prizm;

import android.view.View;

final class RequestChangeInfoBackClickListener
		implements
			View.OnClickListener {
	final RequestChangeInfoLoadingActivity activity;

	RequestChangeInfoBackClickListener(RequestChangeInfoLoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.onBackPressed();
	}

}
