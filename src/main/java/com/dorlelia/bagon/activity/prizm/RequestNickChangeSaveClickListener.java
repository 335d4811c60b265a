/*
 * Save button on the nickname screen; opens the hub list through openPrizmList, the same call the
 * nick callback uses.
 */
package com.dorlelia.bagon.activity.prizm;

import android.view.View;

final class RequestNickChangeSaveClickListener
		implements
			View.OnClickListener {
	final RequestNickChangeActivity activity;

	RequestNickChangeSaveClickListener(RequestNickChangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.openPrizmList();
	}
}
