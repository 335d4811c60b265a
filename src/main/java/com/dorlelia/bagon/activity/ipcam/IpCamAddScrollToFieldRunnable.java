/*
 * Scrolls suggestionScroll so the given field moves up to the on-screen position of the name
 * field.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.widget.EditText;

final class IpCamAddScrollToFieldRunnable implements Runnable {

	final IpCamAddActivity activity;
	final EditText text;

	IpCamAddScrollToFieldRunnable(IpCamAddActivity activity, EditText text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public final void run() {
		// A state of 0 means the name field's top hasn't been stored yet, so it is read once and
		// then cached.
		if (this.activity.state == 0) {
			this.activity.state = IpCamAddActivity.getViewTop(this.activity.nameField);
		}
		
		int[] location = new int[2];
		this.text.getLocationOnScreen(location);
	
		// Example: a cached top of 300 and a field at screen y 780 give a 480 px scroll; a field
		// at or above 300 causes no scroll.
		int y = location[1] - this.activity.state;
	
		if (y > 0) {
			this.activity.suggestionScroll.smoothScrollBy(0, y);
		}
	}
}
