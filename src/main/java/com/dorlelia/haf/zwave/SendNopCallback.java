/*
 * Handles the reply to the no-op frame. Status 1 finishes the step so the chain goes on to
 * removal; any other status moves to the next id and fails the step with 102, and a send failure
 * does the same with 103.
 */
package com.dorlelia.haf.zwave;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.replies.flag.SendDataReply;

final class SendNopCallback extends SendDataReply {
	final SendNopFrameStep step;
	final Callback done;

	SendNopCallback(SendNopFrameStep step, Callback done) {
		super();
		this.step = step;
		this.done = done;
	}

	@Override
	public final void onRequest() {
		if (getStatus() == 1) {
			done.finish();
		} else {
			step.manager.cleanupNext(step.remaining, step.done);
			done.fail(102);
		}

		// Runs after either status branch.
		getCallback().run();
	}

	@Override
	public final void onFail() {
		step.manager.cleanupNext(step.remaining, step.done);
		done.fail(103);
	}
}
