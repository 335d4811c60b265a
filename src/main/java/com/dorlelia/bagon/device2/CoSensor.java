package com.dorlelia.bagon.device2;

import java.util.ArrayList;

import org.json.JSONObject;

import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.controller.UpdatableComponent;
import com.dorlelia.bagon.api.TargetClass;

/**
 * Controls CO detector devices.
 */
public final class CoSensor extends BinarySensor
implements com.dorlelia.bagon.controller.ComponentFactory
{
	//
	// Constructor
	//

	public CoSensor( final JSONObject p_initialData )
	{
		// All state parsing is inherited from BinarySensor.
		super( p_initialData );

	}

	//
	// ComponentFactory interface
	//

	@Override
	public final ArrayList getTargetClasses( )
	{
		final ArrayList types = new ArrayList( );

		// This factory serves only the CO_SENSOR type, and the scene gets a SwitchDevice bound to
		// this sensor.
		types.add( TargetClass.CO_SENSOR );

		return types;
	}

	@Override
	public final UpdatableComponent create( final Scene p_scene )
	{
		return new com.dorlelia.bagon.controller.SwitchDevice( this, p_scene );
	}
}
