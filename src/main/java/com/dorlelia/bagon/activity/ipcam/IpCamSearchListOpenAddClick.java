package com.dorlelia.bagon.activity.ipcam;

import android.content.Intent;
import android.view.View;

/**
 * Opens the add screen for the selected search result.
 *
 */
final class IpCamSearchListOpenAddClick implements View.OnClickListener {

	public final void onClick(View v) {
		Intent intent;

		// Nothing happens until a result has been selected.
		if (activity.selectedResult != null) {
			intent = new Intent(activity, IpSearchCamAddActivity.class);
			intent.putExtra("result", activity.selectedResult);
			activity.startActivity(intent);
		}
	}

	/**
	 * Opens the add screen for the selected search result.
	 *
	 * @param activity
	 */
	IpCamSearchListOpenAddClick(IpCamSearchListActivity activity) {

		this.activity = activity;
	}

	private final IpCamSearchListActivity activity;
}
