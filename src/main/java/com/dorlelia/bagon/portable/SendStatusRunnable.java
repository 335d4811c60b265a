/*
 * Builds the controller's status JSON and saves it through the cloud client; saveConfiguration
 * posts it.
 */
package com.dorlelia.bagon.portable;

final class SendStatusRunnable implements Runnable {
	final PortableController owner;
	
	SendStatusRunnable(PortableController owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.cloudServer.saveConfig(owner.buildStatusJson());
	}	
}
