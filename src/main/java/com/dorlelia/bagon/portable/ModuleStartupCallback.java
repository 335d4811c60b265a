/*
 * Receives the outcome of PortableController's startup chain, which PortableServiceStartupCallback
 * starts. On success it marks the service STARTED and CONNECTED, ends a pending update through
 * updateListener when one is set, and adds a ConnectionStateCallback so later connects and resets
 * update the state. On failure it logs the code, stops the controller and schedules a
 * ReconnectRunnable.
 */
package com.dorlelia.bagon.portable;

import android.os.Handler;
import android.util.Log;

import com.dorlelia.haf.ConnectionState;
import com.dorlelia.haf.ServiceState;
import com.dorlelia.haf.startup.Callback;

final class ModuleStartupCallback extends Callback {
	final PortableServiceStartupCallback parent;

	ModuleStartupCallback(PortableServiceStartupCallback parent, Handler callbackHandler, String description) {
		super(callbackHandler, description, null);
		
		this.parent = parent;
	}

	@Override
	public void onSuccess() {
		new StringBuilder("has password = ").append(parent.service.isReady());
		
		parent.service.updateState(ServiceState.STARTED);
		
		parent.service.updateHafState(ConnectionState.CONNECTED);
		
		if (parent.service.updateListener != null) {
			parent.service.updateListener.finishUpdate();
		}

		// Added only at this point because addConnector drops listeners while cloudServer is null,
		// and the cloud client exists only once StartCloudServerStep has run.
		parent.service.controller.addConnector(new ConnectionStateCallback(this));
	}

	@Override
	public void onFailure(int code) {
		Log.e("haf", "failed to startup module (code=" + code + ")");
		
		// The controller is stopped before the retry is scheduled, so ReconnectRunnable starts
		// from a stopped controller.
		parent.service.stopController();
		// retry after two minutes
		parent.service.handler.postDelayed(new ReconnectRunnable(this), 120000L);
	}
}
