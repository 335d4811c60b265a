/*
 * Opens the preset picker for a result with request code 1, passing the edited light's label as
 * "comp_id". It relies on showUpdateComplete having set bookmark beforehand.
 */
package com.dorlelia.bagon.activity.light;

import android.content.Intent;
import android.view.View;

final class OpenPresetPickerListener implements View.OnClickListener {
	final HueBookmarkActivity activity;
	OpenPresetPickerListener(final HueBookmarkActivity act) {
		activity = act;
	}
	
	@Override public final void onClick(final View v) {
		Intent intent = new Intent(activity, HueLoadPresetActivity.class);
		intent.putExtra("comp_id", activity.bookmark.getLabel());
		activity.startActivityForResult(intent, 1);
	}
}
