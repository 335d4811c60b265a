/*
 * Posted by HandlerListener.deliver; runs on the listener's handler thread and passes the
 * delivered list to onResults.
 */
package com.dorlelia.haf.camera.discovery;

import com.dorlelia.haf.startup.BaseTask;

import java.util.List;

final class ResultTask extends BaseTask {
	final HandlerListener callback;
	
	ResultTask(HandlerListener callback, Object... args) {
		super(args);
		this.callback = callback;
	}

	@Override
	public final void run() {
		List results = (List)args[0];
		callback.onResults(results);
	}
	
}
