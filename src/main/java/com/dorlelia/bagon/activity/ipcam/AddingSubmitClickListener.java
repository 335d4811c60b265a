/*
 * Click handler that starts the add request by calling sendAddRequest on the given
 * RequestIpCamAddingActivity on each click.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.view.View;

final class AddingSubmitClickListener implements View.OnClickListener {
	AddingSubmitClickListener(RequestIpCamAddingActivity activity)
	{

this.activity = activity;

	}
	
	@Override
	public final void onClick(View v)
	{
		activity.sendAddRequest();
	}

	final RequestIpCamAddingActivity activity;
}
