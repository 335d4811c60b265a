/*
 * Applies requested on/off states to the plug's binary switch, with a SwitchSetVerifier as
 * callback so the plug is re-queried after a successful set.
 */
package com.dorlelia.haf.zwave.node.wintop;

import android.os.Handler;

import com.dorlelia.haf.b.capability.StateListener;
import com.dorlelia.haf.b.capability.switching.OnOffState;

final class SwitchStateSetter extends StateListener {

	final PlugEnergySwitch plug;
	SwitchStateSetter(PlugEnergySwitch dev) {
		plug = dev;
	}
	
	@Override
	public final void setState(OnOffState newState) {
		// new Handler() binds to the calling thread's Looper, so setState must run on a thread
		// that has one.
		plug.switchCc.setBinarySwitch(newState == OnOffState.ON, new SwitchSetVerifier(this, new Handler(), "set swtich"));
	}
}
