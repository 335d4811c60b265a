/*
 * Last step of the interview: on a response or a failure it calls schedule and then finish on the
 * owner, which ends the session.
 */
package com.dorlelia.haf.zwave;

import com.dorlelia.haf.zwave.request.SessionStep;

final class InterviewStepFinal extends SessionStep {
	@Override
    public final void onResponse() {
		this.owner.schedule();
		this.owner.finish();
	}


	@Override
    public final void onFail() {
		this.owner.schedule();
		this.owner.finish();
	}

	InterviewStepFinal(DeviceInterviewer owner) {
		super();
		this.owner = owner;
	}

	final DeviceInterviewer owner;
}
