/*
 * Consumes every touch by returning true, so the view it is set on never gets its own touch, click
 * or scroll handling.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.view.MotionEvent;
import android.view.View;

final class IpCamAddNoOpTouchListener implements View.OnTouchListener {
	final IpCamAddActivity activity;

	IpCamAddNoOpTouchListener(IpCamAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		return true;
	}
}
