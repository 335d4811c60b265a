/*
 * Click handler that closes the add-camera suggestion list and does nothing else.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.view.View;

final class IpCamAddFinishClickListener implements View.OnClickListener {
	final IpCamAddActivity activity;

	IpCamAddFinishClickListener(IpCamAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		IpCamAddActivity.hideSuggestions(activity);
	}
}
