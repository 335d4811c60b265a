/*
 * Task callback that, on completion, calls ThermostatActivity.clearHeatSetPending. It then
 * disables the title bar's right button if the dirty flag and all five pending flags are false.
 * Cancellation shows the re-authentication prompt, and errors are logged under the activity's tag.
 */
package com.dorlelia.bagon.activity.thermostat;

import android.util.Log;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class PollCompleteCallback extends Task
{
	final ThermostatActivity activity;

	PollCompleteCallback(ThermostatActivity thermostatactivity, TaskManager taskmanager, Object obj)
	{
		super(taskmanager, obj);
		activity = thermostatactivity;
	}

	@Override
	public final void onComplete()
	{
        ThermostatActivity.clearHeatSetPending(activity);
        // The button stays enabled while any other outstanding request still has its flag set.
        if (!activity.dirty && !activity.coolSetPending && !activity.heatSetPending && !activity.setpointDownPending && !activity.setpointUpPending && !activity.modeChangePending)
            activity.titlebar.setRightEnabled(false);
	}

	@Override
	public final void onCancel()
	{
		String tag = activity.logTag;
		new StringBuilder().append(getClass().getSimpleName()).append(":onAuthRequired");
		activity.showReauth();
	}

	@Override
	public final void onError(String s)
	{
		Log.e(activity.logTag, (new StringBuilder()).append(getClass().getSimpleName()).append(":onErrorUpdate").append(s).toString());
	}
}
