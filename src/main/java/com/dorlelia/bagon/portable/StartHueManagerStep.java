/*
 * Startup step that creates hueManager from the cloud dispatcher, registers the controller as its
 * listener and starts it with the step's callback; cloudServer must already exist.
 */
package com.dorlelia.bagon.portable;

import com.dorlelia.haf.hue.HueManager;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class StartHueManagerStep extends TaskStep {
	final PortableController owner;
	
	StartHueManagerStep(PortableController owner, String description) {
		super(description);
		
		this.owner = owner;
	}

	@Override
	public void execute(TaskChain chain, Callback callback) {
		owner.hueManager = new HueManager(owner.cloudServer.getDispatcher());
		owner.hueManager.setListener(owner);
		
		owner.hueManager.start(callback);
	}
}
