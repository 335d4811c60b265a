/*
 * Toggles a swipe row on click: a revealed row closes, and otherwise the clicked view goes to the
 * callback and the reveal starts.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;

final class DeleteViewClickListener implements View.OnClickListener {
	final DeviceItemDeleteView view;
	
	DeleteViewClickListener(DeviceItemDeleteView V) {
		view = V;
	}
	
	@Override
	public final void onClick(View v) {
		if (view.revealed)
			view.closeSwipe();
		else {
			if (view.callback != null)
				view.callback.onSingleTap(v);
			DeviceItemDeleteView.startReveal(view);
		}
	}
}
