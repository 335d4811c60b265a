/*
 * Click handler on the thermostat list screen that opens the thermostat move screen, flagged so
 * that screen is not kept in the back stack.
 */
package com.dorlelia.bagon.activity.thermostat;

import android.content.Intent;
import android.view.View;

final class ThermostatMoveClickListener implements View.OnClickListener {
	final ThermostatListActivity activity;

	ThermostatMoveClickListener(ThermostatListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, ThermostatMoveActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		activity.startActivity(intent);
	}
}
