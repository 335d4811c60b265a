/*
 * Handles a click by passing the owning activity to the static
 * IpSearchCamEditActivity.hideSuggestions helper and ignores which view fired it.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.view.View;

final class IpSearchCamEditBackClick implements View.OnClickListener {

	public final void onClick(View v) {

		IpSearchCamEditActivity.hideSuggestions(activity);
	}

	IpSearchCamEditBackClick(IpSearchCamEditActivity activity) {

		this.activity = activity;
	}

	private final IpSearchCamEditActivity activity;
}
