/*
 * Startup step that creates the cloud MessageClient for this controller, stores it as cloudServer
 * and starts server selection with the step's callback.
 */
package com.dorlelia.bagon.portable;

import com.dorlelia.haf.cloud.MessageClient;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class StartCloudServerStep extends TaskStep {
	final PortableController owner;
	
	StartCloudServerStep(PortableController owner, String description) {
		super(description);
		
		this.owner = owner;
	}

	@Override
	public void execute(TaskChain chain, Callback callback) {
		// Assigned before selectServer so later steps and addConnector find the client;
		// LoadConfigurationStep, added next, loads its config.
		owner.cloudServer = new MessageClient(owner);
		owner.cloudServer.selectServer(callback);
	}
}
