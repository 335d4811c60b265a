/*
 * Startup step added after the device states are loaded; it calls the progress indicator built by
 * GetProgressIndicatorStep with 3 and the step's callback.
 */
package com.dorlelia.bagon.portable;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class DisplayAfterStartStep extends TaskStep {
	final PortableController owner;
	
	DisplayAfterStartStep(PortableController owner, String description) {
		super(description);
		
		this.owner = owner;
	}

	@Override
	public void execute(TaskChain chain, Callback callback) {
		owner.progressIndicator.execute(3, callback);
	}
}
