/*
 * Startup step that creates the progress indicator through DeviceSelector.create from the data
 * store, lifecycle and handler, stores it on the controller, then calls it with 1.
 */
package com.dorlelia.bagon.portable;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.DeviceSelector;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class GetProgressIndicatorStep extends TaskStep {
	final PortableController owner;
	
	GetProgressIndicatorStep(PortableController owner, String description) {
		super(description);
		
		this.owner = owner;
	}

	@Override
	public void execute(TaskChain chain, Callback callback) {
		// Reads dataStore, so BuildDataStoreStep must run first; the two display steps later reuse
		// this same object with 2 and 3.
		owner.progressIndicator = DeviceSelector.create(owner.dataStore, owner.lifecycle, owner.handler);
		owner.progressIndicator.execute(1, callback);
	}
}
