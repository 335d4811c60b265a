/*
 * Integer constants for two network types; ZWaveDevice maps a reported network of 0 to SLEEPING.
 */
package com.dorlelia.bagon.device;

/**
 *
 * Constants for network types.
 *
 */
public final class NetworkType {
	
	public static final int SLEEPING = 1;
	public static final int LISTENING = 2;
	
	private static final int[] values = new int[] { SLEEPING, LISTENING };
	
	protected NetworkType() {
		
	}

}
