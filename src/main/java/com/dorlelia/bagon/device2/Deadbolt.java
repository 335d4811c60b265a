package com.dorlelia.bagon.device2;

import org.json.JSONObject;

/**
 * Controls door lock devices.
 */
public class Deadbolt extends DoorLock
{
	//
	// Constructor
	//

	public Deadbolt( final JSONObject p_initialData )
	{
		// Behaves exactly as DoorLock; it exists as a distinct type for DEADBOLT.
		super( p_initialData );

	}
}
