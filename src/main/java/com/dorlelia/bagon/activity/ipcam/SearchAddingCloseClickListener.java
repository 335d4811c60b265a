/*
 * Click handler that closes the RequestIpSearchCamAddingActivity it was built with by calling
 * finish on each click.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.view.View;

final class SearchAddingCloseClickListener implements View.OnClickListener {
	SearchAddingCloseClickListener(RequestIpSearchCamAddingActivity activity)
	{

this.activity = activity;

	}
	
	@Override
	public final void onClick(View v)
	{
		activity.finish();
	}

	final RequestIpSearchCamAddingActivity activity;
}
