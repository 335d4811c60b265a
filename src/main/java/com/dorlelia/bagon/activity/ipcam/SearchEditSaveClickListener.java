/*
 * Click handler tied to one RequestIpSearchCamEditActivity, so each click on the save view acts on
 * that activity.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.view.View;

final class SearchEditSaveClickListener implements View.OnClickListener {
	SearchEditSaveClickListener(RequestIpSearchCamEditActivity activity)
	{

this.activity = activity;

	}
	
	@Override
	public final void onClick(View v)
	{
		// Save is routed through startRequest.
		activity.startRequest();
	}

	final RequestIpSearchCamEditActivity activity;
}
