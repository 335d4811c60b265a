/*
 * Click handler that closes the delete screen by finishing IpCamDeleteActivity, with no other
 * work.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.view.View;

final class IpCamDeleteButtonClickListener implements View.OnClickListener {
	final IpCamDeleteActivity activity;

	IpCamDeleteButtonClickListener(IpCamDeleteActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
