/*
 * Runs a node-collecting session as a RetryableAction: onExecute finishes the start callback,
 * disables all nodes and sends the first group query with an InterviewStepMain step. The step
 * classes chain further queries, read or reset the shared started, currentStep, stopRequested and
 * awaitingAck fields, and end with schedule and finish. onComplete finishes the completion
 * callback, re-enables nodes and registers the collected endpoints.
 */
package com.dorlelia.haf.zwave;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.request.SessionStep;
import com.dorlelia.haf.zwave.protocol.AssociationCommands;

import java.util.LinkedList;

public final class DeviceInterviewer extends RetryableAction {

	static final byte POLLED_COMMAND_CLASS = (byte) 0xc1;

	LinkedList endpoints;
	CountingHandler endpointCounter;
	AssociationCommands requestSender;
	boolean started;
	SessionStep currentStep;
	boolean stopRequested;
	boolean awaitingAck;
	
	private NodeManager commandQueue;
	private Callback handler;
	private Callback callbackHandler;

	public DeviceInterviewer(CommandQueue queue,
	                         NodeManager nodeManager,
	                         AssociationCommands requestSender,
	                         Callback onStart,
	                         CountingHandler endpointCount,
	                         Callback onComplete) {
		super(queue);
		this.handler = onStart;
		this.endpointCounter = endpointCount;
		this.callbackHandler = onComplete;
		this.stopRequested = false;
		this.requestSender = requestSender;
		this.commandQueue = nodeManager;
		this.endpoints = new LinkedList();
	}

	@Override
	public final void onExecute() {
		this.handler.finish();
		this.commandQueue.disableAllNodes();
		this.postCompletion();
	}

	@Override
	public final void onComplete() {
		this.callbackHandler.finish();
		this.commandQueue.enableAllNodes();
		this.commandQueue.registerIncludedDevices(this.endpoints, false);
		this.commandQueue.onInclusionTaskDone(this);
	}

	final void postCompletion() {
		// Reset before each new query so that abort and attemptAgain see a fresh step.
		this.started = false;
		this.currentStep = null;
		this.requestSender.sendGroupQueryA(POLLED_COMMAND_CLASS, true,
				new InterviewStepMain(this));
	}

	/**
	 * With no registered step, only the flag is set, and it is read by the next step that checks
	 * stopRequested.
	 */
	public final void attemptAgain() {
		this.stopRequested = true;
		if (this.currentStep != null) {
			this.currentStep.abort();
			return;
		}
	}
}
