package com.dorlelia.bagon.activity.ipcam;

import android.view.View;

/**
 * Passes the click on to the activity's confirm handler.
 */
final class ConfirmClickListener implements View.OnClickListener {
	final IpCamEditActivity activity;

	ConfirmClickListener(IpCamEditActivity paramIpCamActivity) {
		this.activity = paramIpCamActivity;
	}

	@Override
	public final void onClick(View paramView) {
		IpCamEditActivity.hideSuggestions(this.activity);
	}
}
