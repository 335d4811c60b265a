/*
 * Runnable posted by CallbackDispatcher.postError that hands the posted error to the dispatcher's
 * handleError on the handler thread.
 */
package com.dorlelia.haf;

import com.dorlelia.haf.startup.BaseTask;

final class ErrorTask extends BaseTask {

	@Override
	public final void run() {
		// postError passes exactly one argument, the ProbeState, so index 0 holds it.
		ProbeState count = (ProbeState) args[0];
		owner.handleError(count);
	}

	final CallbackDispatcher owner;

	ErrorTask(CallbackDispatcher owner, Object... args) {
		super(args);
		this.owner = owner;
	}
}
