package com.dorlelia.bagon.portable;

import android.view.KeyEvent;
import android.widget.TextView;

final class LocationStep1EditorActionListener implements TextView.OnEditorActionListener {
	final PoDeviceNewLocationNameSettingStep1Activity activity;

	LocationStep1EditorActionListener(PoDeviceNewLocationNameSettingStep1Activity paramNewLocationNameSettingStep1Activity) {
		this.activity = paramNewLocationNameSettingStep1Activity;
	}

	@Override
	public final boolean onEditorAction(TextView paramTextView, int paramInt,
			KeyEvent paramKeyEvent) {
		// 6 is EditorInfo.IME_ACTION_DONE and 66 is KEYCODE_ENTER; the event is null for IME
		// actions.
		if ((paramInt == 6) || ((paramKeyEvent != null) && (paramKeyEvent.getKeyCode() == 66))) {
			this.activity.setSuggestionsVisible(false);
		}
		// Returning false keeps the default editor handling, such as closing the keyboard.
		return false;
	}
}
