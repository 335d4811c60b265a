/*
 * Forwards a click on a device row to its callback's onSingleTap with the row, and ignores it when
 * no callback is set.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;

final class DeviceItemClickListener implements View.OnClickListener {
	final DeviceItemView view;
	
	DeviceItemClickListener(DeviceItemView V) {
		view = V;
	}
	
	@Override
	public final void onClick(View v) {
		if (view.callback != null)
			view.callback.onSingleTap(view);
	}
}
