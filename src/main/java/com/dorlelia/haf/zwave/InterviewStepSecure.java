/*
 * Decides after the secure phase whether to end or restart: a true payload or stopRequested sends
 * the final query, otherwise postCompletion starts a new main step.
 */
package com.dorlelia.haf.zwave;

import com.dorlelia.haf.zwave.request.SessionStep;

final class InterviewStepSecure extends SessionStep {
	@Override
    public final void onFinished() {
		if (((Boolean) this.getPayload()).booleanValue() || this.owner.stopRequested) {
			this.owner.requestSender.sendGroupQueryA(
					(byte) 0xc5, false,
					new InterviewStepFinal(this.owner));
			this.getCallback().run();
		} else {
			this.owner.postCompletion();
			this.getCallback().run();
		}
	}


	@Override
    public final void onFail() {
		// Unlike onFinished, this path does not run the callback.
		this.owner.requestSender.sendGroupQueryA(
				(byte) 0xc5, false,
				new InterviewStepFinal(this.owner));
	}

	InterviewStepSecure(DeviceInterviewer owner, Object result) {
		super(result);
		this.owner = owner;
	}

	final DeviceInterviewer owner;
}
