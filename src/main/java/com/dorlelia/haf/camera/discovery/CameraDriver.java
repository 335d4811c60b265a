/*
 * Base for camera discovery drivers: start creates a handler thread, scan posts a ProbeTask to it
 * so the subclass's blocking probe runs there, and stop ends that thread.
 */
package com.dorlelia.haf.camera.discovery;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.LinkedList;

public abstract class CameraDriver {
	private HandlerThread thread;
	private Handler handler;
	
	public final void start() {
		if (thread == null) {
			this.thread = new HandlerThread("Camera prober");
			thread.start();
			this.handler = new Handler(thread.getLooper());
		}
	}
	
	public final void stop() {
		if (thread != null) {
			thread.quit();
			thread = null;
			handler = null;
		}
	}
	
	public final void scanAll(HandlerListener cb) {
		scan(null, cb);
	}
	
	public final void scan(String uuid, HandlerListener cb) {
		// Not started or already stopped: the listener gets an empty list at once.
		if (handler == null) {
			cb.deliver(new LinkedList<ClientInfo>());
		}
		
		else {
			handler.post(new ProbeTask(this, uuid, cb));
		}
	}
	
	protected abstract void probe(String uuid, HandlerListener hl);
}
