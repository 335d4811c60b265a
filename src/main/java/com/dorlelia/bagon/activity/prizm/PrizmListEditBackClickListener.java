/*
 * Routes the editor's back button click to onBackPressed, so it takes the same path as the system
 * back key.
 */
package com.dorlelia.bagon.activity.prizm;

import android.view.View;

final class PrizmListEditBackClickListener
		implements
			View.OnClickListener {
	final PrizmListEditActivity activity;

	PrizmListEditBackClickListener(PrizmListEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.onBackPressed();
	}
}
