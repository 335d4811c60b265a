/*
 * Click handler that starts the add request by calling sendAddRequest on the given
 * RequestIpSearchCamAddingActivity on each click.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.view.View;

final class SearchAddingSubmitClickListener implements View.OnClickListener {
	SearchAddingSubmitClickListener(RequestIpSearchCamAddingActivity activity)
	{

this.activity = activity;

	}
	
	@Override
	public final void onClick(View v)
	{
		activity.sendAddRequest();
	}

	final RequestIpSearchCamAddingActivity activity;
}
