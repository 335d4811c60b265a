/*
 * Task posted by CallbackDispatcher.notifyResult, carrying the dispatcher as owner and the
 * connection result in args.
 */
package com.dorlelia.haf;

import com.dorlelia.haf.startup.BaseTask;

final class ResultTask extends BaseTask {

	@Override
	public final void run() {
	}

	final CallbackDispatcher owner;

	ResultTask(CallbackDispatcher owner, Object... args) {
		super(args);
		this.owner = owner;
	}
}
