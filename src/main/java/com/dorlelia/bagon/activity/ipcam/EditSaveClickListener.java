/*
 * Click handler tied to one RequestIpCamEditActivity, so each click on the save view acts on that
 * activity.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.view.View;

final class EditSaveClickListener implements View.OnClickListener {
	EditSaveClickListener(RequestIpCamEditActivity activity)
	{

this.activity = activity;

	}
	
	@Override
	public final void onClick(View v)
	{
		// Save is routed through startEdit.
		activity.startEdit();
	}

	final RequestIpCamEditActivity activity;
}
