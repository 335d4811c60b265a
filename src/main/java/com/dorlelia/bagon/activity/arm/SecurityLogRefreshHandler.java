/*
 * Answers every message, whatever its contents, by redrawing the activity's date display from
 * lastLogTime.
 */
package com.dorlelia.bagon.activity.arm;

import android.os.Handler;
import android.os.Message;

final class SecurityLogRefreshHandler extends Handler {

	final SecurityLogActivity activity;

	SecurityLogRefreshHandler(SecurityLogActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		this.activity.showDate(this.activity.lastLogTime);
	}

}
