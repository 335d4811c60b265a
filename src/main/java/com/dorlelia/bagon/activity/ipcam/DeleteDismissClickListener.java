/*
 * Click handler that ends the given RequestIpCamDeleteActivity through finish, whichever view it
 * is attached to.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.view.View;

final class DeleteDismissClickListener implements View.OnClickListener {
	DeleteDismissClickListener(RequestIpCamDeleteActivity activity)
	{

this.activity = activity;

	}
	
	@Override
	public final void onClick(View v)
	{
		activity.finish();
	}

	final RequestIpCamDeleteActivity activity;
}
