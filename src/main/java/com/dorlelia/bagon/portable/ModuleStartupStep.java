/*
 * First step of the startup chain: starts the lifecycle controller with the step's callback,
 * before the data store or any manager is built.
 */
package com.dorlelia.bagon.portable;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class ModuleStartupStep extends TaskStep {
	final PortableController owner;
	
	ModuleStartupStep(PortableController owner, String description) {
		super(description);
		
		this.owner = owner;
	}

	@Override
	public void execute(TaskChain chain, Callback callback) {
		owner.lifecycle.start(callback);
	}
}
