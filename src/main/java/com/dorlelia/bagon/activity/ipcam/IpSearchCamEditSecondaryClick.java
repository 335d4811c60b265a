/*
 * Forwards a click to selectOptionB on the edit activity, but only when its device field is
 * non-null; otherwise nothing happens.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.view.View;

final class IpSearchCamEditSecondaryClick implements View.OnClickListener {

	public final void onClick(View v) {

		if (activity.device != null)
			activity.selectOptionB();
	}

	IpSearchCamEditSecondaryClick(IpSearchCamEditActivity activity) {

		this.activity = activity;
	}

	private final IpSearchCamEditActivity activity;
}
