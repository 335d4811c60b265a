/*
 * Startup step that creates the IpCameraManager from the cloud dispatcher and data store,
 * registers the controller as its listener, gives it the data directory, subscribes its command
 * channel on the cloud client, then starts it with the step's callback.
 */
package com.dorlelia.bagon.portable;

import com.dorlelia.haf.camera.IpCameraManager;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class StartCameraManagerStep extends TaskStep {
	final PortableController owner;
	
	StartCameraManagerStep(PortableController owner, String description) {
		super(description);
		
		this.owner = owner;
	}

	@Override
	public void execute(TaskChain chain, Callback callback) {
		// Dereferences cloudServer and reads dataStore, so StartCloudServerStep and
		// BuildDataStoreStep must run before this step.
		owner.cameraManager = new IpCameraManager(owner.cloudServer.getDispatcher(), owner.dataStore);
		owner.cameraManager.setListener(owner);
		// Needs setDirectory to have been called first; otherwise the directory is null.
		owner.cameraManager.setDirectory(owner.dataDir);
		owner.cloudServer.addListener(owner.cameraManager.getCommandChannel());

		owner.cameraManager.start(callback);
	}
}
