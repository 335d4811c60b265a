/*
 * Startup step that builds the node manager over the lifecycle controller and data store, sets the
 * controller as its event sink and loads its part of the cloud config, reporting through the
 * step's callback.
 */
package com.dorlelia.bagon.portable;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.NodeManager;

final class StartNodeManagerStep extends TaskStep {
	final PortableController owner;
	
	StartNodeManagerStep(PortableController owner, String description) {
		super(description);
		
		this.owner = owner;
	}

	@Override
	public void execute(TaskChain chain, Callback callback) {
		owner.zwaveNetwork = new NodeManager(owner.lifecycle, owner.dataStore);
		owner.zwaveNetwork.setEventSink(owner);
		// Runs after LoadConfigurationStep in the chain, so getConfig already holds the loaded
		// config.
		owner.zwaveNetwork.loadConfig(owner.cloudServer.getConfig(), callback);
	}
}
