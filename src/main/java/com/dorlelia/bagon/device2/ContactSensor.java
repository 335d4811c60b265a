/*
 * Tracks whether a door or window contact reports open by reading the "oper" state at construction
 * and on each update, and tells registered RefreshCallback listeners when an update carries a
 * value. The ComponentFactory side lists this object under DOORWINDOW_SENSOR and gives the scene
 * an OpenCloseSensor bound to it. isOpen returns the last value stored by the constructor or
 * updateStates.
 */
package com.dorlelia.bagon.device2;

import java.util.ArrayList;

import org.json.JSONObject;

import com.dorlelia.bagon.device.listener.BaseCallback;
import com.dorlelia.bagon.device.listener.RefreshCallback;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.controller.OpenCloseSensor;
import com.dorlelia.bagon.controller.UpdatableComponent;
import com.dorlelia.bagon.api.TargetClass;

/**
 * Controls DoorWindow Contact Sensor devices.
 */
public final class ContactSensor extends DeviceComponent
implements com.dorlelia.bagon.controller.ComponentFactory
{
	//
	// Attributes
	//

	private boolean open = false;

	//
	// Constructor
	//

	public ContactSensor( final JSONObject p_initialData )
	{
		super( p_initialData );

		final JSONObject state;
		state = p_initialData.optJSONObject( "states" );

		if( state == null )
		{
			/* do nothing */

		}
		else
		{
			// optString yields an empty string when "oper" is missing, so only the exact value
			// "open" sets the flag; any other value, or none, leaves it closed.
			if( state.optString( "oper" ).equals( "open" ) )
			{
				open = true;
			}
		}
	}

	//
	// DeviceComponent methods
	//

	/**
	 * For RefreshCallback interface.
	 */
	public final boolean addListener( final RefreshCallback p_listener )
	{
		return super.addListener( p_listener );
	}

	/**
	 * For RefreshCallback interface.
	 */
	public final boolean removeListener( final RefreshCallback p_listener )
	{
		return super.removeListener( p_listener );
	}

	/**
	 * [STATE] Whether the device is open or closed now.
	 */
	public final boolean isOpen( )
	{
		return open;
	}

	//
	// ComponentFactory interface
	//

	@Override
	public final ArrayList getTargetClasses( )
	{
		final ArrayList types = new ArrayList( );

		types.add( TargetClass.DOORWINDOW_SENSOR );

		return types;
	}

	@Override
	public final UpdatableComponent create( final Scene p_scene )
	{
		return new OpenCloseSensor( this, p_scene );
	}

	//
	// Event handlers
	//

	@Override
	public final void updateStates( final JSONObject p_states )
	{
		new StringBuilder( ).append( this.getClass( ).getSimpleName( ) ).append( ":updateStates" );

		final String oper;
		oper = p_states.optString( "oper" );

		// An update without "oper" leaves the flag alone and notifies no one; any non-empty value
		// other than "open", such as "closed", counts as closed.
		if( oper.isEmpty( ) == false )
		{
			open = oper.equals( "open" );

			// Listeners get onRefreshFailed when the contact is open and onRefreshed when it is
			// closed; only RefreshCallback instances among the registered listeners are called.
			if( open )
			{
				for( final BaseCallback listener : (ArrayList<BaseCallback>)getListeners( ) )
				{
					if( listener instanceof RefreshCallback )
					{
						((RefreshCallback)listener).onRefreshFailed( );

					}
				}
			}
			else
			{
				for( final BaseCallback listener : (ArrayList<BaseCallback>)getListeners( ) )
				{
					if( listener instanceof RefreshCallback )
					{
						((RefreshCallback)listener).onRefreshed( );

					}
				}
			}
		}
	}
}
