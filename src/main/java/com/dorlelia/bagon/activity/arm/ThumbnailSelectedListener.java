/*
 * Records which thumbnail is selected on the detail screen and schedules the activity's
 * refreshRunnable to run 300 ms later.
 */
package com.dorlelia.bagon.activity.arm;

import android.view.View;
import android.widget.AdapterView;

final class ThumbnailSelectedListener implements AdapterView.OnItemSelectedListener {

	final CameraLogDetailActivity activity;
	ThumbnailSelectedListener(CameraLogDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedIndex = position;
		// Removing the pending post first restarts the delay on each selection, so quick scrolling
		// triggers a single refresh once the selection stays put for 300 ms.
		activity.handler.removeCallbacks(activity.refreshRunnable);
		activity.handler.postDelayed(activity.refreshRunnable, 300);
	}
	
	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
