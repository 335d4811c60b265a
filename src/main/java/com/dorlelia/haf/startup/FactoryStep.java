package com.dorlelia.haf.startup;

import com.dorlelia.haf.net.NetDeviceFactory;

/**
 * Startup step that creates the network device factory and makes the owner its listener.
 */
final class FactoryStep extends TaskStep {
	final StartupGateway owner;

	FactoryStep(StartupGateway owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void execute(TaskChain chain, Callback task) {
		owner.netDeviceFactory = new NetDeviceFactory();
		owner.netDeviceFactory.setListener(owner);
		// Finishes synchronously, so the next step can rely on netDeviceFactory being set.
		task.finish();
	}
}
