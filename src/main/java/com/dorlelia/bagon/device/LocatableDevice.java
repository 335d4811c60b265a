package com.dorlelia.bagon.device;

/**
 * A device that carries the name of the place it is in; the hub fills in its own name for one
 * that has none.
 */
public interface LocatableDevice {
	String getLocationName();

	void setLocationName(String locationName);
}
