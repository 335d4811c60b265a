/*
 * Builds the device object for a JSON description. It turns the "type" string into a DeviceType
 * and picks the matching DeviceComponent subclass, which receives the whole JSON object as its
 * initial data. Callers get the result typed as Component.
 */
package com.dorlelia.bagon.device2;

import org.json.JSONObject;

import com.dorlelia.bagon.api.DeviceType;

public final class DeviceFactory
{
	//
	// Static utility
	//

	/**
	 * Create device from JSON data.
	 */
	public static Component create( final JSONObject p_initialData )
	{
		final DeviceType type;

		// A missing "type" key makes optString return an empty string, which goes to
		// DeviceType.fromType like any other value.
		type = DeviceType.fromType( p_initialData.optString( "type" ) );

		final DeviceComponent result;

		// The class comes from this table, not from the type's name: for example a SMART_DIMMER
		// entry becomes an EnergyMeter and a SMART_SWITCH entry an EnergyMonitor, so a new type
		// needs its own case here.
		switch( type )
		{
		case BINARY_SWITCH:			result = new BinarySwitch( p_initialData );			break;
		case WALL_SWITCH:			result = new Receptacle( p_initialData );			break;
		case MICASA_SMART_SWITCH:	result = new SimpleDevice( p_initialData );			break;
		case SMART_SWITCH:			result = new EnergyMonitor( p_initialData );		break;
		case POWER_PLUG:			result = new GenericAppliance( p_initialData );		break;
		case RECEPTACLE:			result = new ReceptacleAppliance( p_initialData );	break;
		case DIMMER:				result = new Dimmer( p_initialData );				break;
		case MULTILEVEL_SWITCH:		result = new DimmerSwitch( p_initialData );			break;
		case MULTICOLOR_LIGHT:		result = new MultiColorLight( p_initialData );			break;
		case SMART_DIMMER:			result = new EnergyMeter( p_initialData );			break;
		case THERMOSTAT:			result = new Thermostat( p_initialData );			break;

		// These three thermostat models each get their own class rather than the generic
		// Thermostat used for the THERMOSTAT case.
		case INTERMATIC_CA8900_THERMOSTAT:	result = new OffComponent( p_initialData );			break;
		case HONEYWELL_TH8320_THERMOSTAT:	result = new AlwaysOnDevice( p_initialData );		break;
		case REMOTEC_ZXT120_THERMOSTAT:		result = new ReadyDevice( p_initialData );			break;

		case BINARY_SENSOR:			result = new BinarySensor( p_initialData );			break;
		case DOORWINDOW_SENSOR:		result = new ContactSensor( p_initialData );		break;
		case MOTION_SENSOR:			result = new MotionSensor( p_initialData );			break;
		case SMOKE_SENSOR:			result = new SmokeSensor( p_initialData );			break;
		case FLOOD_SENSOR:			result = new FloodSensor( p_initialData );			break;
		case CO_SENSOR:				result = new CoSensor( p_initialData );				break;
		case TAMPER_SENSOR:			result = new TamperSensor( p_initialData );			break;
		case OVERHEAT_SENSOR:		result = new OverheatSensor( p_initialData );		break;
		case HSM_MOTION_SENSOR:		result = new HsmMotionSensor( p_initialData );		break;
		case TEMPERATURE_SENSOR:	result = new TemperatureSensor( p_initialData );	break;
		case LUMINANCE_PERCENTAGE_SENSOR:	result = new LuminanceMeter( p_initialData );		break;
		case LUMINANCE_LUX_SENSOR:	result = new LuminanceSensor( p_initialData );		break;
		case RELATIVE_HUMIDITY_SNESOR:	result = new HumiditySensor( p_initialData );	break;
		case ZWAVE_CONTROLLER:		result = new ZwaveNetwork( p_initialData );			break;
		case ZW_CONTROLLER:			result = new ZwaveController( p_initialData );		break;

		case IPCAM:					result = new CameraControl( p_initialData );		break;
		case DIRECT_CAM:			result = new DirectCam( p_initialData );			break;

		// DOORLOCK and DEADBOLT behave the same, since Deadbolt only extends DoorLock and adds
		// nothing.
		case DOORLOCK:				result = new DoorLock( p_initialData );				break;
		case DEADBOLT:				result = new Deadbolt( p_initialData );				break;
		case KWIKSET_DEADBOLT:		result = new CameraDevice( p_initialData );			break;

		case ELECTRIC_METER:		result = new ElectricMeter( p_initialData );		break;

		case SIREN:					result = new Siren( p_initialData );				break;
		// BUTTON maps to ButtonDevice, which reads its "supported" action list from this same
		// data.
		case BUTTON:				result = new ButtonDevice( p_initialData );			break;
		case SHADE:					result = new Shade( p_initialData );				break;

		case REPEATER:				result = new Repeater( p_initialData );				break;
		case VOICE_PLAYER:			result = new VoicePlayer( p_initialData );			break;

		case ZWAVE_BASIC:			result = new ZwaveBasicDevice( p_initialData );		break;
		case HUE_LIGHT:				result = new ColorLight( p_initialData );			break;

		case GAS_TIMER:				result = new GasTimer( p_initialData );				break;

		case MULTILEVEL_SENSOR:		result = new MultilevelSensor( p_initialData );		break;
		case UV_SENSOR:				result = new UvSensor( p_initialData );				break;
		case VOC_SENSOR:			result = new VocSensor( p_initialData );			break;

		// Any DeviceType without its own case falls back to a plain DeviceComponent built from the
		// same data.
		default:					result = new DeviceComponent( p_initialData );		break;

		}

		return result;
	}
}
