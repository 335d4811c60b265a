/*
 * Forwards a plain tap on the row to its listener's onSingleTap with the row itself, and skips the
 * call while no listener is set.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;

final class AssocDeleteViewTapClickListener implements View.OnClickListener {
	final AssocDeviceItemDeleteView view;
	
	AssocDeleteViewTapClickListener(AssocDeviceItemDeleteView V) {
		view = V;
	}
	
	@Override
	public final void onClick(View v) {
		if (view.listener != null)
			view.listener.onSingleTap(view);
	}
}
