/*
 * Hides the name suggestions when the keyboard's done action or an Enter key event arrives.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class LocationNameEditorActionListener implements TextView.OnEditorActionListener {
	final DeviceLocationNameSettingActivity activity;
	
	LocationNameEditorActionListener(DeviceLocationNameSettingActivity A) {
		activity = A;
	}
	
	@Override
	public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
		// The event is null for soft keyboard actions, so it is checked before its key code is
		// read.
		if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			activity.hideSuggestions();
		}
		// Returning false lets the editor still run its own handling of the action.
		return false;
	}
}
