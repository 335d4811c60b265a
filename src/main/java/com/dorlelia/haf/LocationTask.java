/*
 * Task posted by CallbackDispatcher.notifyLocation, carrying the dispatcher as owner and the
 * location in args.
 */
package com.dorlelia.haf;

import com.dorlelia.haf.startup.BaseTask;

final class LocationTask extends BaseTask {

	@Override
	public final void run() {
	}

	final CallbackDispatcher owner;

	LocationTask(CallbackDispatcher owner, Object... args) {
		super(args);
		this.owner = owner;
	}
}
