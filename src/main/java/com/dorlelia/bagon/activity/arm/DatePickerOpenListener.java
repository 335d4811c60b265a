/*
 * Opens DatePickerActivity for a result, which returns to SecurityLogActivity's onActivityResult
 * under request code 9903.
 */
package com.dorlelia.bagon.activity.arm;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class DatePickerOpenListener implements OnClickListener {

	final SecurityLogActivity activity;

	DatePickerOpenListener(SecurityLogActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View v) {
		this.activity.startActivityForResult(
				new Intent(this.activity, DatePickerActivity.class),
				9903);
	}

}
