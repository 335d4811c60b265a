/*
 * Click handler that ends the given RequestIpCamAddingActivity through finish, whichever view it
 * is attached to.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.view.View;

final class AddingDismissClickListener implements View.OnClickListener {
	AddingDismissClickListener(RequestIpCamAddingActivity activity)
	{

this.activity = activity;

	}
	
	@Override
	public final void onClick(View v)
	{
		activity.finish();
	}

	final RequestIpCamAddingActivity activity;
}
