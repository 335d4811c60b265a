package com.dorlelia.bagon.portable;

/**
 * Implemented by activities that need to know when the bound service has finished starting up.
 */
public interface ActivityExitCallback {
	void finishUpdate();	
}
