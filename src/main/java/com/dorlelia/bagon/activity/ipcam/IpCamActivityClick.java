/*
 * Forwards any click on its view to openAddition on the IpCamActivity passed to the constructor.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.view.View;

final class IpCamActivityClick implements View.OnClickListener {

	public final void onClick(View v) {

		activity.openAddition();
	}

	IpCamActivityClick(IpCamActivity activity) {

		this.activity = activity;
	}

	private final IpCamActivity activity;
}
