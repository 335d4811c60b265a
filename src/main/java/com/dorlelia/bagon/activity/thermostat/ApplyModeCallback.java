/*
 * Task callback for a fan-mode change sent from the apply button. On completion it clears the
 * activity's dirty flag, and once nothing else is pending it disables the title bar's right
 * button. Cancellation asks for re-authentication, and errors are logged.
 */
package com.dorlelia.bagon.activity.thermostat;

import android.util.Log;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class ApplyModeCallback extends Task
{
	/**
	 * Listener that created this task; the activity is reached through it.
	 */
	final ApplySetpointClickListener owner;

	ApplyModeCallback(ApplySetpointClickListener applysetpointclicklistener, TaskManager taskmanager, Object obj)
	{
		super(taskmanager, obj);
		owner = applysetpointclicklistener;
	}

	@Override
	public final void onComplete()
	{
        owner.activity.dirty = false;
        if (!owner.activity.dirty && !owner.activity.coolSetPending && !owner.activity.heatSetPending && !owner.activity.setpointDownPending && !owner.activity.setpointUpPending && !owner.activity.modeChangePending)
            owner.activity.titlebar.setRightEnabled(false);
	}

	@Override
	public final void onCancel()
	{
		String tag = owner.activity.logTag;
		new StringBuilder().append(getClass().getSimpleName()).append(":onAuthRequired");
		owner.activity.showReauth();
	}

	@Override
	public final void onError(String s)
	{
		Log.e(owner.activity.logTag, (new StringBuilder()).append(getClass().getSimpleName()).append(":onErrorUpdate").append(s).toString());
	}
}
