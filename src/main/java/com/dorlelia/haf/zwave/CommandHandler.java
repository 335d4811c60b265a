package com.dorlelia.haf.zwave;

import android.os.Handler;

/**
 * Takes the unsolicited request frames of one function id (application command, node update) that
 * no pending transaction claims, and handles them on its handler.
 */
abstract class CommandHandler {
	private final Handler handler;
	private final byte functionId;

	CommandHandler(Handler handler, byte functionId) {
		this.handler = handler;
		this.functionId = functionId;
	}

	final boolean matches(ZwaveFrame frame) {
		return frame.getFunctionId() == functionId;
	}

	final void dispatch(final ZwaveFrame frame) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				onFrame(frame);
			}
		});
	}

	public abstract void onFrame(ZwaveFrame frame);
}
