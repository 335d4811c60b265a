/*
 * Writes one message's JSON text followed by a newline and flushes it, so the peer's line reader
 * receives it as exactly one message.
 */
package com.dorlelia.haf.net;

import java.io.IOException;

import org.json.JSONObject;

final class SendTask implements Runnable {
	final NodeThread owner;
	final JSONObject message;

	SendTask(NodeThread owner, JSONObject message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public final void run() {
		try {
			StringBuilder append = new StringBuilder("voice player message sent: ");
			append.append(message.toString());
			// Uses the writer of whichever connection is current when the task runs.
			owner.writer.write(this.message.toString());
			owner.writer.newLine();
			owner.writer.flush();
		} catch (IOException e) {
		}
	}
}
