/*
 * Keeps a reference to the delete activity so that a click can redraw its list; the clicked view
 * itself is ignored.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;

/**
 * Passes the click to the activity's showRefreshedList.
 */
final class DeleteActivityClickListener implements View.OnClickListener {
	final DeviceMgmtDeleteActivity activity;
	
	DeleteActivityClickListener(DeviceMgmtDeleteActivity A) {
		activity = A;
	}
	
	@Override
	public final void onClick(View view) {
		activity.showRefreshedList();
	}
}
