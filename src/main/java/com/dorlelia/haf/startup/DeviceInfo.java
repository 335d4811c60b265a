package com.dorlelia.haf.startup;

/**
 * The hub's serial number, as the camera side reports it.
 */
public interface DeviceInfo {
	String getSerialNumber();
}
