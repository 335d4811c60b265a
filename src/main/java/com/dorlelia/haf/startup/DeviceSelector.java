/*
 * Chooses the indicator command for a gateway model. Names starting with "SS302-" and two exact
 * names get the blinking color command; all others get a command that does nothing.
 */
package com.dorlelia.haf.startup;

import android.os.Handler;

import com.dorlelia.haf.zwave.ZwaveController;

public final class DeviceSelector {

	public static DeviceCommand create(GatewayInfo deviceConfig, ZwaveController zwave, Handler handler) {
		if (deviceConfig.getModelName().startsWith("SS302-") ||
			deviceConfig.getModelName().equals("AU-CG1101")	||
			deviceConfig.getModelName().equals("GWZ1100")) {

			return new ColorBlinkCommand(zwave, handler);

		} else
			return new DeviceCommand();
	}
}
