/*
 * When the delete control is tapped, passes the row itself to its listener's onDeleteClick; with
 * no listener set, the tap does nothing.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.view.View;

final class IpCamDeleteItemDeleteListener implements View.OnClickListener {
	final IpCamDeleteItemView itemView;

	IpCamDeleteItemDeleteListener(IpCamDeleteItemView itemView) {
		this.itemView = itemView;
	}

	@Override
	public final void onClick(View view) {
		if (this.itemView.listener != null) {
			this.itemView.listener.onDeleteClick(this.itemView);
		}
	}
}
