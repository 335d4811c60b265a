/*
 * Last startup step: calls updateDevices(false, callback) on the device cache, so deviceManager
 * must already exist from StartDeviceManagerStep.
 */
package com.dorlelia.bagon.portable;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class ReportDeviceDatabaseStep extends TaskStep {
	final PortableController owner;
	
	ReportDeviceDatabaseStep(PortableController owner, String description) {
		super(description);
		
		this.owner = owner;
	}

	@Override
	public void execute(TaskChain chain, Callback callback) {
		owner.deviceManager.updateDevices(false, callback);
	}
}
