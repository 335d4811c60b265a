/*
 * Callback passed to a newly registered device's register call; on success it starts the manager's
 * device lifecycle listener, so setDeviceListener must have been called first.
 */
package com.dorlelia.haf.nest;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;

final class RegisterNestTask extends Callback {
	
	final NestManager manager;
	RegisterNestTask(NestManager manager, Handler handler, String name){
		super(handler, name, null);
		this.manager = manager;
	}

	@Override
	public final void onSuccess() {
		manager.deviceListener.start();
	}

}
