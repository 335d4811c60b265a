/*
 * Click handler that moves the connection log to the next day and reloads it, but only when
 * canShowNextDay allows a next day.
 */
package com.dorlelia.bagon.activity.prizm;

import android.view.View;

final class ConnectionLogRefreshClickListener
		implements
			View.OnClickListener {
	final ConnectionLogActivity activity;

	ConnectionLogRefreshClickListener(ConnectionLogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (ConnectionLogActivity.canShowNextDay(activity))  {
			activity.selectedDate = ConnectionLogActivity.nextDay(activity);
			activity.reloadLog();
		}
	}
}
