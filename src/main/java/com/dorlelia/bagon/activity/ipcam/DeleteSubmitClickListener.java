/*
 * Click handler that starts deletion by calling startDelete on the given
 * RequestIpCamDeleteActivity on each click.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.view.View;

final class DeleteSubmitClickListener implements View.OnClickListener {
	DeleteSubmitClickListener(RequestIpCamDeleteActivity activity)
	{

this.activity = activity;

	}
	
	@Override
	public final void onClick(View v)
	{
		activity.startDelete();
	}

	final RequestIpCamDeleteActivity activity;
}
