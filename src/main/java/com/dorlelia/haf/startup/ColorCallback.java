/*
 * Reply handler for execute that finishes the job on both a response and a failure, so the caller
 * goes on either way.
 */
package com.dorlelia.haf.startup;

import com.dorlelia.haf.zwave.replies.info.EmptyReply;

final class ColorCallback extends EmptyReply {

	final ColorBlinkCommand command;
	final Callback callback;

	ColorCallback(ColorBlinkCommand command, Callback callback) {
		this.command = command;
		this.callback = callback;
	}

	@Override
	public void onResponse() {
		callback.finish();
	}

	@Override
	public void onFail() {
		callback.finish();
	}
}
