/*
 * Worker thread started by PortableController.execute that probes each list entry, cast to
 * StreamChannel, with the lifecycle's probeStick in list order; the first probe that returns true
 * finishes the callback and ends the loop.
 */
package com.dorlelia.bagon.portable;

import java.util.LinkedList;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.util2.StreamChannel;

final class CommandDispatchThread extends Thread {
	final PortableController owner;

	private final LinkedList commands;
	private final Callback callback;
	

	public CommandDispatchThread(PortableController owner, LinkedList commands, Callback callback) {
		super();
		
		this.owner = owner;
		this.commands = commands;
		this.callback = callback;
	}


	@Override
	public void run() {
		// Each entry must be a StreamChannel or the cast throws on this thread, and an empty list
		// goes straight to the failure below.
		for (Object msg : commands) {
			if (owner.lifecycle.probeStick((StreamChannel) msg)) {
				callback.finish();
				return;
			}
		}
		
		// When no channel matches, it fails with code 100.
		callback.fail(100);
	}
}
