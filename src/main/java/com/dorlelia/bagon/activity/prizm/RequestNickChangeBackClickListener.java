/*
 * Back button on the nickname change screen; finishes the activity directly rather than going
 * through onBackPressed.
 */
package com.dorlelia.bagon.activity.prizm;

import android.view.View;

final class RequestNickChangeBackClickListener
		implements
			View.OnClickListener {
	final RequestNickChangeActivity activity;

	RequestNickChangeBackClickListener(RequestNickChangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
