/*
 * Click handler that returns the tapped option's type code as the selectedType extra, with
 * RESULT_OK, and closes the picker.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;
import android.widget.TextView;
import android.app.Activity;

final class SelectCompTypeClickListener implements View.OnClickListener {
	SelectCompTypeClickListener(DevCompTypeSelectActivity activity) {
		this.activity = activity;
	}

	final DevCompTypeSelectActivity activity;

	@Override
	public final void onClick(View view) {
		// The option's tag must hold an Integer type code.
		int selectedType = (Integer)((TextView)view).getTag();
		activity.intent.putExtra("selectedType", selectedType);
		activity.setResult(Activity.RESULT_OK, activity.intent);
		activity.finish();
	}
}
