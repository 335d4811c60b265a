/*
 * Handles a tap on a camera probe row: when the row's icon is visible and the row isn't marked
 * selected, it paints the icon with the selected background and passes the row to the row's
 * listener.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.view.View;

import com.dorlelia.bagon.R;

final class CameraProbeItemClickListener implements View.OnClickListener {
	final CameraProbeItemView item;

	CameraProbeItemClickListener(CameraProbeItemView item) {
		this.item = item;
	}

	@Override
	public final void onClick(View view) {
		if (item.iconView != null &&
			item.iconView.getVisibility() == View.VISIBLE && !item.selected)
		{
			item.iconView.setBackgroundResource(R.drawable.probe_item_selected);
			item.listener.onSingleTap(item);
		}
	}
}
