package com.dorlelia.haf;

final class RetryStartupTask implements Runnable {
	final StartupCallback parent;

	RetryStartupTask(StartupCallback parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		if (!parent.parent.service.isModuleLoaded()) {
			parent.parent.service.start();
		}
	}
}
