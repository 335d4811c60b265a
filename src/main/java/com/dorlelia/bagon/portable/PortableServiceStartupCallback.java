/*
 * Receives the outcome of preparing the module for PortableService. On success it installs a
 * ServiceStopCallback as the controller's status listener, marks the probe state PROBED and starts
 * the controller's startup chain with a ModuleStartupCallback on the service's handler. On failure
 * it logs the code, moves the service to STOPPING and stops both the controller and the service.
 */
package com.dorlelia.bagon.portable;

import android.os.Handler;
import android.util.Log;

import com.dorlelia.haf.ProbeState;
import com.dorlelia.haf.ServiceState;
import com.dorlelia.haf.startup.Callback;

final class PortableServiceStartupCallback extends Callback {
	final PortableService service;

	PortableServiceStartupCallback(PortableService service, Handler callbackHandler, String description) {
		super(callbackHandler, description, null);
		
		this.service = service;
	}


	@Override
	public void onSuccess() {
		// The listener is set before start, so shutdown and location notices posted during startup
		// already reach the service.
		service.controller.setListener(new ServiceStopCallback(this));
		service.updateProbeState(ProbeState.PROBED);
		service.controller.start(new ModuleStartupCallback(this, service.handler, "module startup"));
	}

	@Override
	public void onFailure(int code) {
		Log.e("haf", "failed to prepare module (code=" + code + ")");
		
		service.updateState(ServiceState.STOPPING);
		service.stopController();
		service.stopSelf();
	}
}
