/*
 * Result listener bound to a Handler: deliver posts the list as a ResultTask, so onResults runs on
 * that handler's thread, not the prober's.
 */
package com.dorlelia.haf.camera.discovery;

import android.os.Handler;

import java.util.List;

public abstract class HandlerListener {
	private Handler handler;
	
	public HandlerListener(Handler h) {
		this.handler = h;
	}
	
	public final Handler getHandler() {
		return handler;
	}
	
	public final void deliver(List results) {
		handler.post(new ResultTask(this, results));
	}
	
	public abstract void onResults(List results);
}
