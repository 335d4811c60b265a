package com.dorlelia.haf.startup;

import com.dorlelia.haf.net.NetDeviceFactory;

/**
 * Startup step that creates the network device factory and makes the owner its listener.
 */
final class FactoryStep extends TaskStep {
	final GatewayImpl owner;

	FactoryStep(GatewayImpl owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void perform(TaskChain chain, Callback task) {
		owner.deviceFactory = new NetDeviceFactory();
		owner.deviceFactory.setListener(owner);
		// Finishes synchronously, so the next step can rely on deviceFactory being set.
		task.finish();
	}
}
