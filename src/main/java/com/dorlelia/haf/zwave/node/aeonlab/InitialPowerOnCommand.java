/*
 * Startup step that writes the DoorWindow's INITIAL_POWER_ON parameter with the single byte 0
 * through its association object, passing the chain callback along.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class InitialPowerOnCommand extends TaskStep {
	final DoorWindow window;
	
	InitialPowerOnCommand(DoorWindow window, String name) {
		super(name);
		this.window = window;
	}

	@Override
	public final void execute(TaskChain chain, Callback callback) {
		window.association.sendParam(DoorWindowParam.INITIAL_POWER_ON.code, new byte[]{0}, callback);
	}
}
