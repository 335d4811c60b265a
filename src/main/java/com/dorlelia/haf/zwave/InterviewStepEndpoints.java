/*
 * Handles the reply to the node-address request sent from InterviewStepMain.onDone. Either way, it
 * clears the owner's step state and continues with InterviewStepSecure, passing stopRequested as
 * its payload.
 */
package com.dorlelia.haf.zwave;

import com.dorlelia.haf.zwave.request.ControlRequest;

final class InterviewStepEndpoints extends ControlRequest {
    @Override
    public final void onResponse() {
		// The callback runs only on a non-zero status; onFail never runs it.
		if (this.getStatus() != 0) {
			this.getCallback().run();
		}
		this.owner.started = false;
		this.owner.currentStep = null;
		this.owner.requestSender.sendGroupQueryA(
				(byte) 0xc5, true,
				new InterviewStepSecure(this.owner,
						Boolean.valueOf(this.owner.stopRequested)));
	}

    @Override
    public final void onFail() {
		this.owner.started = false;
		this.owner.currentStep = null;
		this.owner.requestSender.sendGroupQueryA(
				(byte) 0xc5, true,
				new InterviewStepSecure(this.owner,
						Boolean.valueOf(this.owner.stopRequested)));
	}

	InterviewStepEndpoints(DeviceInterviewer owner) {
		super();
		this.owner = owner;
	}

	final DeviceInterviewer owner;
}
