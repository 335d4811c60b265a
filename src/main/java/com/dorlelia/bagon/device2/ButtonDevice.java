package com.dorlelia.bagon.device2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.dorlelia.bagon.device.listener.BaseCallback;
import com.dorlelia.bagon.device.listener.CompletionCallback;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.controller.UpdatableComponent;
import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.api.TargetClass;

/**
 * Controls button devices.
 */
public final class ButtonDevice extends DeviceComponent
implements com.dorlelia.bagon.controller.ComponentFactory
{
	//
	// Attributes
	//

	private final ArrayList supportedStates = new ArrayList( );

	//
	// Constructor
	//

	public ButtonDevice( final JSONObject p_initialData )
	{
		super( p_initialData );

		// A missing "states" object or a missing "supported" array leaves the supported list
		// empty; each entry is mapped through ButtonAction.fromString, so unrecognised strings
		// become UNKNOWN.
		final JSONObject state;
		state = p_initialData.optJSONObject( "states" );

		if( state == null )
		{
			/* do nothing */

		}
		else
		{
			final JSONArray states;
			states = state.optJSONArray( "supported" );

			if( states == null )
			{
				/* do nothing */

			}
			else
			{
				for( int i = 0; i < states.length( ); i++ )
				{
					supportedStates.add( ButtonAction.fromString( states.optString( i ) ) );
				}
			}
		}
	}

	//
	// Listener registration
	//

	/**
	 * For CompletionCallback interface.
	 */
	public final boolean addListener( final CompletionCallback p_listener )
	{
		return super.addListener( p_listener );
	}

	/**
	 * For CompletionCallback interface.
	 */
	public final boolean removeListener( final CompletionCallback p_listener )
	{
		return super.removeListener( p_listener );
	}

	//
	// ButtonDevice methods
	//

	/**
	 * [Command] Simulate a button press in the controlled device.
	 */
	public final void press( final Task p_task )
	{
		// Sends the string state "press" with value "1" and hands the task on, so the task
		// completes through updateStringState.
		updateStringState( "press", "1", p_task );

	}

	/**
	 * [STATE] Get the "supported" actions.
	 */
	public final ArrayList getSupportedStates( )
	{
		// Returns a shallow copy, so callers can change the returned list without touching this
		// device's list.
		return (ArrayList)supportedStates.clone( );
	}

	//
	// ComponentFactory interface
	//

	@Override
	public final ArrayList getTargetClasses( )
	{
		final ArrayList types = new ArrayList( );

		types.add( TargetClass.BUTTON );

		return types;
	}

	@Override
	public final UpdatableComponent create( final Scene p_scene )
	{
		return new com.dorlelia.bagon.controller.ButtonDevice( this, p_scene );
	}

	//
	// Event handlers
	//

	@Override
	public final void updateStates( final JSONObject p_states )
	{
		// The presence of "supported" is the trigger, and entries are read from that same key;
		// if it does not hold an array, the list stays cleared and empty.
		if( p_states.has( "supported" ) )
		{
			supportedStates.clear( );

			final JSONArray states = p_states.optJSONArray( "supported" );

			if( states == null )
			{
				/* do nothing */

			}
			else
			{
				for( int i = 0; i < states.length( ); i++ )
				{
					final ButtonAction action
					= ButtonAction.fromString( states.optString( i ) );

					supportedStates.add( action );

				}
			}
		}

		// Every CompletionCallback listener is notified on each update, whether or not "supported"
		// was present.
		for( final BaseCallback listener : (ArrayList<BaseCallback>)getListeners( ) )
		{
			if( listener instanceof CompletionCallback )
			{
				((CompletionCallback)listener).onCompleted( );

			}
		}
	}
}
