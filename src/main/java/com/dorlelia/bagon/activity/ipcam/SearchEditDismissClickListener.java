/*
 * Click handler that ends the given RequestIpSearchCamEditActivity through finish, whichever view
 * it is attached to.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.view.View;

final class SearchEditDismissClickListener implements View.OnClickListener {
	SearchEditDismissClickListener(RequestIpSearchCamEditActivity activity)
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
