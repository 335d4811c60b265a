/*
 * Posted two minutes after a failed startup; restarts the controller only if the service does not
 * report itself started.
 */
package com.dorlelia.bagon.portable;

final class ReconnectRunnable implements Runnable {
	final ModuleStartupCallback parent;
	
	ReconnectRunnable(ModuleStartupCallback parent) {
		this.parent = parent;
	}
	
	@Override
	public void run() {
		if (!parent.parent.service.isStarted()) {
			parent.parent.service.startController();
		}
	}
}
