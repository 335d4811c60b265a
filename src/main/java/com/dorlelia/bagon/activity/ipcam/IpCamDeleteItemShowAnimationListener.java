/*
 * Tracks the menu-showing animation of a delete row. When it ends, the menu counts as open; if
 * pendingHide is set, the flag is cleared and hideMenu starts at once, otherwise the menu layout
 * is made visible.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.dorlelia.bagon.R;

final class IpCamDeleteItemShowAnimationListener implements Animation.AnimationListener {
	final IpCamDeleteItemView itemView;

	IpCamDeleteItemShowAnimationListener(IpCamDeleteItemView itemView) {
		this.itemView = itemView;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		this.itemView.animating = true;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		this.itemView.menuOpen = true;
		this.itemView.animating = false;

		if (this.itemView.pendingHide) {
			this.itemView.pendingHide = false;
			this.itemView.hideMenu();
		} else {
			((LinearLayout)this.itemView.findViewById(R.id.ip_cam_delete_menu))
				.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {}
}
