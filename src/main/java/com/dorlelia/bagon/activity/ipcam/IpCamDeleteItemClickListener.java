/*
 * Toggles a row's menu on a tap: an open menu is hidden; otherwise the listener, if set, is given
 * the tapped view and the menu is shown.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.view.View;

final class IpCamDeleteItemClickListener implements View.OnClickListener {
	final IpCamDeleteItemView itemView;

	IpCamDeleteItemClickListener(IpCamDeleteItemView itemView) {
		this.itemView = itemView;
	}

	@Override
	public final void onClick(View view) {
		if (this.itemView.menuOpen) {
			this.itemView.hideMenu();
		} else {
			if (this.itemView.listener != null) {
				this.itemView.listener.onSingleTap(view);
			}

			this.itemView.showMenu();
		}
	}
}
