/*
 * Callback for a switch command that, on success, posts VerifyQueryRunnable on its Handler 3000 ms
 * later to re-query the plug.
 */
package com.dorlelia.haf.zwave.node.wintop;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;

final class SwitchSetVerifier extends Callback {

	final SwitchStateSetter listener;
	SwitchSetVerifier(SwitchStateSetter listener, Handler h, String name) {
		super(h, name, null);
		this.listener = listener;
	}

	@Override
	public final void onSuccess() {
		// With no Handler, no re-query is scheduled.
		if (getHandler() != null) {
			getHandler().postDelayed(new VerifyQueryRunnable(this), 3*1000L);
		}
	}
}
