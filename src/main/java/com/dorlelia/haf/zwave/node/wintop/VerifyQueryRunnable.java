/*
 * Runnable posted by SwitchSetVerifier that re-runs the plug's fetch chain, giving it a fresh
 * callback on the verifier's Handler.
 */
package com.dorlelia.haf.zwave.node.wintop;

import com.dorlelia.haf.startup.Callback;

final class VerifyQueryRunnable implements Runnable {

	final SwitchSetVerifier task;
	VerifyQueryRunnable(SwitchSetVerifier task) {
		this.task = task;
	}
	
	@Override
	public final void run() {
		task.listener.plug.fetch(new Callback(task.getHandler(), "query after set", null));
	}
}
