/*
 * Click handler that closes the RequestIpCamDeleteActivity it was built with by calling finish.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.view.View;

final class DeleteCloseClickListener implements View.OnClickListener {
	DeleteCloseClickListener(RequestIpCamDeleteActivity activity)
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
