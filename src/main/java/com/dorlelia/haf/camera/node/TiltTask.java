/*
 * Completion callback for a tilt move: on success it hands the stored position to
 * FoscamCamera.tiltDone, which applies the base tilt.
 */
package com.dorlelia.haf.camera.node;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;

final class TiltTask extends Callback {
	final FoscamCamera camera;
	
	TiltTask(FoscamCamera camera, Handler stopHandler, String key, Object[] argv) {
		super(stopHandler, key, argv);
		this.camera = camera;
    }
	
	@Override
	public final void onSuccess() {
		camera.tiltDone((Integer) getArgument());
	}
}
