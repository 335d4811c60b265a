/*
 * Picks a gateway by the running device's model name. Each known model, and any unknown name
 * through GENERAL, yields a StartupGateway.
 */
package com.dorlelia.haf.startup;

import android.os.Build;

public final class DeviceFactory {
	public static Gateway create() {
		String.format("Model = %s,%s", DeviceModel.fromName(Build.MODEL), Build.MODEL);
		
		// Every model currently maps to StartupGateway.
		switch (DeviceModel.fromName(Build.MODEL)) {
			case PRIZM:
				return new StartupGateway();
			
			case TINY:
				return new StartupGateway();
				
			case GENERAL:
				return new StartupGateway();
		}
		
		return null;
	}
}
