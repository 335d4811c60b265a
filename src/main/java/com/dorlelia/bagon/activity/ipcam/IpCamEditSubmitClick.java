package com.dorlelia.bagon.activity.ipcam;

import android.view.View;

final class IpCamEditSubmitClick implements View.OnClickListener {

	/**
	 * Saves on every click; this listener itself does not check formChanged.
	 */
	public final void onClick(View v) {

		IpCamEditActivity.hideSuggestions(activity);
	}

	IpCamEditSubmitClick(IpCamEditActivity activity) {

		this.activity = activity;
	}

	private final IpCamEditActivity activity;
}
