/*
 * Follows a failed main step: a true payload or a stop request ends the session with schedule and
 * finish, otherwise postCompletion starts a new main step.
 */
package com.dorlelia.haf.zwave;

import com.dorlelia.haf.zwave.request.SessionStep;

final class InterviewStepFallback extends SessionStep {
	@Override
    public final void onResponse() {
		if (((Boolean) this.getPayload()).booleanValue() || this.owner.stopRequested) {
			this.owner.schedule();
			this.owner.finish();
			return;
		} else {
			this.owner.postCompletion();
			return;
		}
	}

    /**
     * Unlike onResponse, a timeout never restarts the session.
     */
    @Override
    public final void onFail() {
		// Ends through InterviewStepFinal, which schedules and finishes on either outcome.
		this.owner.requestSender.sendGroupQueryA(
				(byte) 0xc5, false,
				new InterviewStepFinal(this.owner));
	}

	InterviewStepFallback(DeviceInterviewer owner, Object result) {
		super(result);
		this.owner = owner;
	}

	final DeviceInterviewer owner;
}
