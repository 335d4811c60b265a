/*
 * Click handler that starts SecurityLogActivity from the arm screen with an explicit intent that
 * carries no extras.
 */
package com.dorlelia.bagon.activity.arm;

import android.content.Intent;
import android.view.View;

final class OpenSecurityLogClickListener implements View.OnClickListener {
	
	final ArmActivity activity;
	OpenSecurityLogClickListener(ArmActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {

		Intent intent = new Intent(activity, SecurityLogActivity.class);
		activity.startActivity(intent);
	}
}
