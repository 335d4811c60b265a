/*
 * Startup step that asks the device cache to fetch all devices with the step's callback;
 * deviceManager must already exist from StartDeviceManagerStep.
 */
package com.dorlelia.bagon.portable;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class LoadDeviceStatesStep extends TaskStep {
	final PortableController owner;
	
	LoadDeviceStatesStep(PortableController owner, String description) {
		super(description);
		
		this.owner = owner;
	}

	@Override
	public void execute(TaskChain chain, Callback callback) {
		owner.deviceManager.fetchAllDevices(callback);
	}
}
