/*
 * Once the device registration succeeds, starts the manager's DeviceLifecycle event sink, which
 * setListener must already have set.
 */
package com.dorlelia.haf.camera;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;

final class RegisterCameraCallback extends Callback
{
	final RegisterIpcamHandler owner;

	RegisterCameraCallback(RegisterIpcamHandler owner, Handler handler, String token)
	{
		super(handler, token, null);
		this.owner = owner;
	}

	@Override
	public final void onSuccess()
	{
		owner.owner.eventSink.start();
	}
}
