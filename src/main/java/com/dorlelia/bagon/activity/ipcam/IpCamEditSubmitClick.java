/*
 * Handles a click by passing the owning edit activity to the static hideSuggestions helper and
 * ignores which view was clicked.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.view.View;

final class IpCamEditSubmitClick implements View.OnClickListener {

	public final void onClick(View v) {

		IpCamEditActivity.hideSuggestions(activity);
	}

	IpCamEditSubmitClick(IpCamEditActivity activity) {

		this.activity = activity;
	}

	private final IpCamEditActivity activity;
}
