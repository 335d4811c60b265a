/*
 * Startup step that creates netNodeManager and registers the controller as its listener.
 */
package com.dorlelia.bagon.portable;

import com.dorlelia.haf.net.NetDeviceFactory;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class StartNetNodeManagerStep extends TaskStep {
	final PortableController owner;
	
	StartNetNodeManagerStep(PortableController owner, String description) {
		super(description);
		
		this.owner = owner;
	}

	@Override
	public void execute(TaskChain chain, Callback callback) {
		owner.netNodeManager = new NetDeviceFactory();
		owner.netNodeManager.setListener(owner);
		
		// Nothing here waits on other work, so the step finishes its callback at once.
		callback.finish();
	}
}
