/*
 * Click listener that sends any click on its view to the activity's onBackPressed, the method the
 * system back key calls.
 */
package com.dorlelia.bagon.activity.prizm;

import android.view.View;

final class ConnectionLogBackListener implements View.OnClickListener {
	final ConnectionLogActivity activity;

	ConnectionLogBackListener(ConnectionLogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.onBackPressed();
	}

}
