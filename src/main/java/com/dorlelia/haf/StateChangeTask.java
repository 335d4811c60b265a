/*
 * Task posted by CallbackDispatcher.notifyState, carrying the dispatcher as owner and the new
 * state in args.
 */
package com.dorlelia.haf;

import com.dorlelia.haf.startup.BaseTask;

final class StateChangeTask extends BaseTask {

	@Override
	public final void run() {
	}

	final CallbackDispatcher owner;

	StateChangeTask(CallbackDispatcher owner, Object... args) {
		super(args);
		this.owner = owner;
	}
}
