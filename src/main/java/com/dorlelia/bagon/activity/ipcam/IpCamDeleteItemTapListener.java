/*
 * Reports a tap on a delete row to its listener's onSingleTap, passing the row itself; without a
 * listener, the tap is ignored.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.view.View;

final class IpCamDeleteItemTapListener implements View.OnClickListener {
	final IpCamDeleteItemView itemView;

	IpCamDeleteItemTapListener(IpCamDeleteItemView itemView) {
		this.itemView = itemView;
	}

	@Override
	public final void onClick(View view) {
		if (this.itemView.listener != null) {
			this.itemView.listener.onSingleTap(this.itemView);
		}
	}
}
