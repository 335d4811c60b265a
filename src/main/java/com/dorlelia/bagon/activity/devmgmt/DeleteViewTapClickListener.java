/*
 * Passes a tap on the row body to the callback's onSingleTap with the row, as long as a callback
 * is set.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;

final class DeleteViewTapClickListener implements View.OnClickListener {
	final DeviceItemDeleteView view;
	
	DeleteViewTapClickListener(DeviceItemDeleteView V) {
		view = V;
	}
	
	@Override
	public final void onClick(View v) {
		if (view.callback != null)
			view.callback.onSingleTap(view);
	}
}
