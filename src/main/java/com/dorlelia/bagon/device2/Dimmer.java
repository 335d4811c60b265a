package com.dorlelia.bagon.device2;

import org.json.JSONObject;

/**
 * Controls dimmer wall switch devices.
 */
public class Dimmer extends DimmerSwitch
{
	//
	// Constructor
	//

	public Dimmer( final JSONObject p_initialData )
	{
		// Behaves exactly as DimmerSwitch; it exists as a distinct type for DIMMER.
		super( p_initialData );

	}
}
