/*
 * Turns on/off-plus-level requests into a multilevel-switch level for an FGRM222 node; OFF sends
 * 0, and levels above 36 are lowered by one before sending.
 */
package com.dorlelia.haf.zwave.node.fibaro;

import android.os.Handler;
import com.dorlelia.haf.b.capability.IntListener;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.startup.Callback;

final class BlindPositionListener extends IntListener {
	final FGRM222 RollerShutterFGRM222;

	BlindPositionListener(FGRM222 rollerShutterFGRM222) {
		RollerShutterFGRM222 = rollerShutterFGRM222;
	}

	@Override
	public final void onSet(OnOffState value, int level) {
		byte v;
		if (value == OnOffState.OFF) {
			v = (byte) 0;
		} else {
			v = (byte) level;
		}
		// Example: level 37 goes out as 36 and 80 as 79, while 36 and below pass unchanged.
		if (v > 36) {
			v -= 1;
		}
		RollerShutterFGRM222.multilevelSwitch.setLevel(v, new Callback(new Handler(), "set swtich", null));
	}
}
