/*
 * Drives the main phase of the interview. It registers itself as the owner's current step and adds
 * each added node to the owner's endpoint list, skipping duplicates. On each end event it resets
 * started and currentStep before sending the next group query. Most exits go to
 * InterviewStepSecure. A failure goes to InterviewStepFallback, and a pending controller
 * acknowledgement goes to InterviewStepEndpoints.
 */
package com.dorlelia.haf.zwave;

import com.dorlelia.haf.Session;
import com.dorlelia.haf.zwave.request.SessionStep;

import java.util.Iterator;

final class InterviewStepMain extends SessionStep {
	@Override
    public final void onReady() {
		// Registering as the current step lets attemptAgain and onFail abort this step.
		this.owner.currentStep = this;
		// A stop that was already requested skips straight to InterviewStepSecure with a true
		// payload, which leads on to InterviewStepFinal.
		if (this.owner.stopRequested) {
			this.owner.started = false;
			this.owner.currentStep = null;
			this.owner.requestSender.sendGroupQueryA(
					(byte) 0xc5, true,
					new InterviewStepSecure(this.owner, Boolean.valueOf(true)));
			this.getCallback().run();
			return;
		}
	}

	@Override
    public final void onNodeFound() {
		this.owner.started = true;
	}

	private void addEndpoint() {
		NodeFrame cmdAbs = this.getAddedNode();
		if (cmdAbs != null) {
			boolean exists = false;
			Iterator iter = this.owner.endpoints.iterator();
			while (iter.hasNext()) {
				// Duplicates are judged by getType alone. Only a new type is added and reported
				// through the counter, so a second node with the same type changes neither the
				// list nor the count.
				if (((NodeFrame) iter.next()).getType() == cmdAbs.getType()) {
					exists = true;
					break;
				}
			}
			if (exists == false) {
				this.owner.endpoints.add(cmdAbs);
				this.owner.endpointCounter.setCount(this.owner.endpoints.size());
				this.owner.endpointCounter.fire();
			}
		}
	}

	@Override
    public final void onSlaveAdded() {
		this.owner.awaitingAck = false;
		this.addEndpoint();
	}

    @Override
    public final void onControllerAdded() {
		// Taken from the session setting, so onDone sends the node-address request only when that
		// setting is enabled.
		this.owner.awaitingAck = Session.isNodeSetupEnabled();
		this.addEndpoint();
    }

    @Override
    public final void onFailed() {
		this.owner.started = false;
		this.owner.currentStep = null;
		this.owner.requestSender.sendGroupQueryA(
				(byte) 0xc5, false,
				new InterviewStepFallback(this.owner,
						Boolean.valueOf(this.owner.stopRequested)));
		this.getCallback().run();
    }

	@Override
    public final void onDone() {
		if (!this.owner.awaitingAck) {
			this.owner.started = false;
			this.owner.currentStep = null;
			this.owner.requestSender.sendGroupQueryA(
					(byte) 0xc5, true,
					new InterviewStepSecure(this.owner,
							Boolean.valueOf(this.owner.stopRequested)));
		} else {
			// Needs at least one collected endpoint; getLast throws NoSuchElementException on an
			// empty list.
			NodeFrame ep = ((NodeFrame) this.owner.endpoints
					.getLast());
			byte[] bData = new byte[] { 33, 51, 0, 1, 1, 1 };
			this.owner.requestSender.sendNodeAddress(ep.getType(), bData,
					new InterviewStepEndpoints(this.owner));
		}
		this.getCallback().run();
	}

	@Override
    public final void onFinished() {
		this.owner.started = false;
		this.owner.currentStep = null;
		this.owner.requestSender.sendGroupQueryA(
				(byte) 0xc5, true,
				new InterviewStepSecure(this.owner,
						Boolean.valueOf(this.owner.stopRequested)));
		this.getCallback().run();
	}

	@Override
    public final void abort() {
		// Once a node has been found, abort does nothing and the step runs to its own end event.
		if (!this.owner.started) {
			this.owner.started = false;
			this.owner.currentStep = null;
			this.owner.requestSender.sendGroupQueryA(
					(byte) 0xc5, true,
					new InterviewStepSecure(this.owner, Boolean.valueOf(true)));
			this.getCallback().run();
			return;
		} else {
			return;
		}
	}

	@Override
    public final void onFail() {
		if (this.owner.currentStep != null) {
			this.abort();
			return;
		} else {
			this.owner.schedule();
			this.owner.finish();
			return;
		}
	}

	InterviewStepMain(DeviceInterviewer owner) {
		super();
		this.owner = owner;
	}

	final DeviceInterviewer owner;
}
