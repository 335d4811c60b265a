/*
 * Runs after the start task's delay and passes the camera an empty state object.
 * DirectCam.updateStates finds no "attr" entry in it and forwards it to
 * CameraComponent.updateStates.
 */
package com.dorlelia.bagon.device2;

import org.json.JSONObject;

final class DirectCamStartRunnable implements Runnable
{
	//
	// Members
	//

	final DirectCamStartTask task;

	//
	// Constructor
	//

	DirectCamStartRunnable( final DirectCamStartTask p_task )
	{
		task = p_task;

		return;
	}

	//
	// Runnable overrides
	//

	@Override
	public final void run( )
	{
		final JSONObject states = new JSONObject( );

		task.directCam.updateStates( states );

		return;
	}
}
