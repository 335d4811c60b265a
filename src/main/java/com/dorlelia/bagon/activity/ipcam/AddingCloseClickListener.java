/*
 * Click handler that closes the RequestIpCamAddingActivity it was built with by calling finish on
 * every click.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.view.View;

final class AddingCloseClickListener implements View.OnClickListener {
	AddingCloseClickListener(RequestIpCamAddingActivity activity)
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
