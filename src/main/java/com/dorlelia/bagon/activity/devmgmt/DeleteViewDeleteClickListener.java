/*
 * Sends a delete click to the row's callback with the row itself, and ignores the click when no
 * callback is set.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;

final class DeleteViewDeleteClickListener implements View.OnClickListener {
	final DeviceItemDeleteView view;
	
	DeleteViewDeleteClickListener(DeviceItemDeleteView V) {
		view = V;
	}
	
	@Override
	public final void onClick(View v) {
		if (view.callback != null)
			view.callback.onDeleteClick(view);
	}
}
