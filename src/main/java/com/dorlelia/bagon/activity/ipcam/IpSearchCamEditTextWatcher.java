package com.dorlelia.bagon.activity.ipcam;

import android.text.Editable;
import android.text.TextWatcher;

import com.dorlelia.bagon.R;

/**
 * Schedules a scroll to the input field when its text changes.
 *
 */
final class IpSearchCamEditTextWatcher implements TextWatcher {

	public final void onTextChanged(CharSequence s, int start, int before, int count) {

		// getCurrentFocus may return null.
		if (activity.isResumed && activity.getCurrentFocus() != null && activity.getCurrentFocus().getId() == R.id.location_input)
			IpSearchCamEditActivity.loadSuggestions(activity, s.toString(), activity.manufacturerEdit);
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	public final void afterTextChanged(Editable s) {}

	/**
	 * Schedules a scroll to the input field when its text changes.
	 *
	 * @param activity
	 */
	IpSearchCamEditTextWatcher(IpSearchCamEditActivity activity) {

		this.activity = activity;
	}

	private final IpSearchCamEditActivity activity;
}
