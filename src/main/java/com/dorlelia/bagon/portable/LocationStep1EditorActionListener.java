/*
 * Closes the step-1 suggestion list when the keyboard reports Done or an Enter key.
 */
package com.dorlelia.bagon.portable;

import android.view.KeyEvent;
import android.widget.TextView;
import android.view.inputmethod.EditorInfo;

final class LocationStep1EditorActionListener implements TextView.OnEditorActionListener {
	final PoDeviceNewLocationNameSettingStep1Activity activity;

	LocationStep1EditorActionListener(PoDeviceNewLocationNameSettingStep1Activity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView textView, int actionId,
			KeyEvent event) {
		// Plain IME actions arrive with a null event, hence the null check before reading the key
		// code.
		if ((actionId == EditorInfo.IME_ACTION_DONE) || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
			this.activity.setSuggestionsVisible(false);
		}
		// Returning false leaves the default editor action handling in place.
		return false;
	}
}
