/*
 * Startup step added just before StartDeviceManagerStep; it calls the progress indicator built by
 * GetProgressIndicatorStep with 2 and the step's callback.
 */
package com.dorlelia.bagon.portable;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class DisplayBeforeStartStep extends TaskStep {
	final PortableController owner;
	
	DisplayBeforeStartStep(PortableController owner, String description) {
		super(description);
		
		this.owner = owner;
	}

	@Override
	public void execute(TaskChain chain, Callback callback) {
		owner.progressIndicator.execute(2, callback);
	}
}
