package com.dorlelia.haf.startup;

import com.dorlelia.haf.util2.StreamChannel;

import java.util.LinkedList;

/**
 * Runs stream commands on its own thread until one succeeds.
 */
final class PollThread extends Thread {
	final StartupGateway owner;
	private final Callback callback;
	private final LinkedList tasks;

	public PollThread(StartupGateway owner, LinkedList tasks, Callback task) {
		this.owner = owner;
		this.tasks = tasks;
		this.callback = task;
	}

	@Override
	public void run() {
		boolean success = false;

		// perform all tasks
		for (Object target : tasks) {
			StreamChannel command = (StreamChannel)target;
			// Stops at the first command for which probeStick returns true. Later commands are not
			// run.
			success = owner.zwaveController.probeStick(command);
			if (success) {
				callback.finish();
				return;
			}
		}
		
		// failed to finish tasks
		if (!success)
			callback.fail(100);
	}
}
