/*
 * Startup step that builds the controller's DataStore over its data directory and loads it,
 * passing the step's callback to load so the load's outcome becomes the step's outcome.
 */
package com.dorlelia.bagon.portable;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.DataStore;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class BuildDataStoreStep extends TaskStep {
	final PortableController owner;
	
	BuildDataStoreStep(PortableController owner, String description) {
		super(description);
		
		this.owner = owner;
	}

	@Override
	public void execute(TaskChain chain, Callback callback) {
		// dataDir must already be set through setDirectory, and dataStore is assigned before
		// loading so later steps such as GetProgressIndicatorStep can read it.
		owner.dataStore = new DataStore(owner.dataDir);
		owner.dataStore.load(callback);
	}
}
