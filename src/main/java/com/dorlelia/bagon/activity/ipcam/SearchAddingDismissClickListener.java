/*
 * Click handler that ends the given RequestIpSearchCamAddingActivity through finish, whichever
 * view it is attached to when clicked.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.view.View;

final class SearchAddingDismissClickListener implements View.OnClickListener {
	SearchAddingDismissClickListener(RequestIpSearchCamAddingActivity activity)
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
