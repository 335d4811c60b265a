/*
 * Click handler for the edit screen's confirm control; it only hides the suggestion list through
 * the activity's static helper.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
	final IpCamEditActivity activity;

	ConfirmClickListener(IpCamEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		IpCamEditActivity.hideSuggestions(this.activity);
	}
}
