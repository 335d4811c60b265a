/*
 * Turns on/off commands for the siren device into multilevel switch levels: ON sends -1 (0xFF) and
 * any other state sends 0. Each call builds a new Callback on a new android.os.Handler, so it must
 * run on a thread that has a Looper.
 */
package com.dorlelia.haf.zwave.node.fortrezz;

import android.os.Handler;

import com.dorlelia.haf.b.capability.StateListener;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.startup.Callback;

final class SirenSwitchHandler extends StateListener {

	final FortrezzSiren owner;

	private SirenSwitchHandler(FortrezzSiren siren) { owner = siren;}

	SirenSwitchHandler(FortrezzSiren siren, byte unused) {
		this(siren);
	}

	@Override
	public final void setState(OnOffState state) {
		owner.switchCc.setLevel(state == OnOffState.ON ? (byte)-1 : (byte)0,
			new Callback(new Handler(), "set swtich", null));
	}
}
