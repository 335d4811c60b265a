/*
 * Runs as a callback around a meter request. On success it passes a list and an outer callback on
 * to the meter's fetchMeterValues. On failure it forwards the result code to that same outer
 * callback.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;

import java.util.ArrayList;

final class ConfigListTask extends Callback {
	
	final HomeEnergyMeterG2 meter;
	
	ConfigListTask(HomeEnergyMeterG2 meter, Handler handler, String description, Object[] params) {
		super(handler, description,params);
		this.meter = meter;
	}

	@Override
	public final void onSuccess() {
		Callback outtask = (Callback) getArgument();
		// The argument at index 1 must be an ArrayList; any other type makes the cast throw
		// ClassCastException.
		ArrayList args = (ArrayList) getArg(1);
		meter.fetchMeterValues(args, outtask);
	}
	
	@Override
	public final void onFailure(int result) {
		Callback outtask = (Callback) getArgument();
		outtask.fail(result);
	}
	
}
