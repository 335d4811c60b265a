package com.dorlelia.bagon.activity.ipcam;

import android.view.View;
import android.widget.EditText;

import com.dorlelia.bagon.R;

/**
 * Schedules a scroll to the input field when it gains focus,
 * and removes pending scrolls when it loses focus.
 *
 */
final class IpSearchCamEditFocusChange implements View.OnFocusChangeListener {

	public final void onFocusChange(View v, boolean hasFocus) {

		// Ignored until the activity is resumed, and only for location_input.
		if (activity.isResumed && v.getId() == R.id.location_input) {
			if (hasFocus) {
				IpSearchCamEditActivity.loadSuggestions(activity, ((EditText)v).getText().toString(), (EditText)v);
				((EditText)v).requestFocus();
			}
			else
				IpSearchCamEditActivity.hideSuggestions(activity);
		}
	}

	/**
	 * Schedules a scroll to the input field when it gains focus,
	 * and removes pending scrolls when it loses focus.
	 *
	 * @param activity
	 */
	IpSearchCamEditFocusChange(IpSearchCamEditActivity activity) {

		this.activity = activity;
	}

	private final IpSearchCamEditActivity activity;
}
