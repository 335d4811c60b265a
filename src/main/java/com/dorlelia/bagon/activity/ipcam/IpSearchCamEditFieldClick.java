package com.dorlelia.bagon.activity.ipcam;

import android.view.View;
import android.widget.EditText;

import com.dorlelia.bagon.R;

/**
 * Schedules a scroll to the input field when it is clicked.
 *
 */
final class IpSearchCamEditFieldClick implements View.OnClickListener {

	public final void onClick(View v) {

		// Only location_input schedules a scroll.
		if (v.getId() == R.id.location_input)
			IpSearchCamEditActivity.loadSuggestions(activity, ((EditText)v).getText().toString(), (EditText)v);
	}

	/**
	 * Schedules a scroll to the input field when it is clicked.
	 *
	 * @param activity
	 */
	IpSearchCamEditFieldClick(IpSearchCamEditActivity activity) {

		this.activity = activity;
	}

	private final IpSearchCamEditActivity activity;
}
