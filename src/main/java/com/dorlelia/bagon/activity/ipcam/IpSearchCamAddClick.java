/*
 * Handles a click on any view by calling removeScheduledScrolls on the add activity given to the
 * constructor.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.view.View;

final class IpSearchCamAddClick implements View.OnClickListener {

	public final void onClick(View v) {

		activity.removeScheduledScrolls();
	}

	IpSearchCamAddClick(IpSearchCamAddActivity activity) {

		this.activity = activity;
	}

	private final IpSearchCamAddActivity activity;
}
