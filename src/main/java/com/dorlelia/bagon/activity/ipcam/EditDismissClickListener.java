/*
 * Click handler that ends the given RequestIpCamEditActivity through finish, whichever view it is
 * attached to.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.view.View;

final class EditDismissClickListener implements View.OnClickListener {
	EditDismissClickListener(RequestIpCamEditActivity activity)
	{

this.activity = activity;

	}
	
	@Override
	public final void onClick(View v)
	{
		activity.finish();
	}

	final RequestIpCamEditActivity activity;
}
