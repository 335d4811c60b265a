/*
 * Z-Wave credentials bound to a given controller, adding nothing to the inherited class.
 */
package com.dorlelia.haf.startup;

import com.dorlelia.haf.zwave.ZwaveCredentials;
import com.dorlelia.haf.zwave.ZwaveController;

public final class ZwaveDevice extends ZwaveCredentials {

	public ZwaveDevice(ZwaveController controller) {
		super(controller);
	}
}
