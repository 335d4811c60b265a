/*
 * Click handler whose only effect is closing the add-camera suggestion list through
 * IpCamAddActivity.hideSuggestions.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.view.View;

final class IpCamAddCancelClickListener implements View.OnClickListener {
	final IpCamAddActivity activity;

	IpCamAddCancelClickListener(IpCamAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		IpCamAddActivity.hideSuggestions(this.activity);
	}
}
