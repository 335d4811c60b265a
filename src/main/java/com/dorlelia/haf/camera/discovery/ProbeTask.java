/*
 * Posted by CameraDriver.scan; runs the driver's probe with the uuid (null for a full scan) and
 * listener, in the order scan passes them.
 */
package com.dorlelia.haf.camera.discovery;

import com.dorlelia.haf.startup.BaseTask;

final class ProbeTask extends BaseTask {
	final CameraDriver prober;
	
	ProbeTask(CameraDriver prober, Object... args) {
		super(args);
		this.prober = prober;
	}

	@Override
	public final void run() {
		String uuid = (String)args[0];
		HandlerListener cb = (HandlerListener)args[1];
		
		prober.probe(uuid, cb);
	}
	
}
