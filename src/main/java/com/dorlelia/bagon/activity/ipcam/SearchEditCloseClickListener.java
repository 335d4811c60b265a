/*
 * Click handler that closes the RequestIpSearchCamEditActivity it was built with by calling finish
 * on each click.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.view.View;

final class SearchEditCloseClickListener implements View.OnClickListener {
	SearchEditCloseClickListener(RequestIpSearchCamEditActivity activity)
	{

this.activity = activity;

	}
	
	@Override
	public final void onClick(View v)
	{
		activity.finish();
	}

	final RequestIpSearchCamEditActivity activity;
}
