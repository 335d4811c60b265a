package com.dorlelia.bagon.device2;

import org.json.JSONObject;

import com.dorlelia.bagon.service.Task;

/**
 * Controls direct camera devices.
 */
public final class DirectCam extends CameraComponent
{
	//
	// Attributes
	//

	private String devKey;
	private Tagged attributes;

	//
	// Constructor
	//

	public DirectCam( final JSONObject p_initialData )
	{
		super( p_initialData );

		final JSONObject state = p_initialData.optJSONObject( "states" );

		if( state == null )
		{
			/* do nothing */

		}
		else
		{
			// Without a "states" object, devKey stays null rather than empty.
			devKey = state.optString( "devKey", "" );
			// attributes is always null here, so panTo and tiltTo always take the
			// immediate-complete branch.
			attributes = null;

			state.optJSONObject( "attr" );
		}
	}

	//
	// CameraComponent methods
	//

	/**
	 * [COMMAND] Completes the task at once when no attributes are known.
	 */
	@Override
	public final void panTo( final int p_angle, final Task p_task )
	{
		if( attributes == null )
		{
			p_task.complete( );

		}
		else
		{
			// The new task references the caller's task and completes it when it finishes; the
			// angle is not used.
			new DirectCamStartTask( this, p_task.getManager( ), p_task );

		}
	}

	/**
	 * [COMMAND] Completes the task at once when no attributes are known.
	 */
	@Override
	public final void tiltTo( final int p_angle, final Task p_task )
	{
		if( attributes == null )
		{
			p_task.complete( );

		}
		else
		{
			new DirectCamStopTask( this, p_task.getManager( ), p_task );

		}
	}

	//
	// Event handlers
	//

	@Override
	public final void updateStates( final JSONObject p_states )
	{
		// The "attr" lookup result is discarded; all state handling is left to the superclass.
		p_states.optJSONObject( "attr" );

		super.updateStates( p_states );
	}
}
