/*
 * Forwards a delete click to the row's listener with the row itself, and does nothing while no
 * listener is set.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;

final class AssocDeleteViewDeleteClickListener implements View.OnClickListener {
	final AssocDeviceItemDeleteView view;
	
	AssocDeleteViewDeleteClickListener(AssocDeviceItemDeleteView V) {
		view = V;
	}
	
	@Override
	public final void onClick(View v) {
		if (view.listener != null)
			view.listener.onDeleteClick(view);
	}
}
