package com.dorlelia.haf.startup;

import android.os.Build;

/**
 * Chooses the Gateway for the running hardware.
 */
public final class DeviceFactory {
	public static Gateway create() {
		String.format("Model = %s,%s", DeviceModel.fromName(Build.MODEL), Build.MODEL);
		
		// Every model currently maps to GatewayImpl.
		switch (DeviceModel.fromName(Build.MODEL)) {
			case PRIZM:
				return new GatewayImpl();
			
			case TINY:
				return new GatewayImpl();
				
			case GENERAL:
				return new GatewayImpl();
		}
		
		// Reached only for a DeviceModel constant that has no case above.
		return null;
	}
}
