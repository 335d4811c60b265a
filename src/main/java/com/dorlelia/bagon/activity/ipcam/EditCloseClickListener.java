/*
 * Click handler that closes the RequestIpCamEditActivity it was built with by calling finish.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.view.View;

final class EditCloseClickListener implements View.OnClickListener {
	EditCloseClickListener(RequestIpCamEditActivity activity)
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
