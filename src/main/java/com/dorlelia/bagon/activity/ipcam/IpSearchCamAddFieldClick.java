package com.dorlelia.bagon.activity.ipcam;

import android.view.View;
import android.widget.EditText;

import com.dorlelia.bagon.R;

/**
 * Schedules a scroll to the input field when it is clicked.
 *
 */
final class IpSearchCamAddFieldClick implements View.OnClickListener {

	/**
	 * Only the location_input field schedules a scroll; clicks on other views are ignored.
	 */
	public final void onClick(View v) {

		if (v.getId() == R.id.location_input)
			activity.scheduleScroll(((EditText)v).getText().toString(), (EditText)v);
	}

	/**
	 * Schedules a scroll to the input field when it is clicked.
	 *
	 * @param activity
	 */
	IpSearchCamAddFieldClick(IpSearchCamAddActivity activity) {

		this.activity = activity;
	}

	private final IpSearchCamAddActivity activity;
}
