/*
 * Turns device types and trigger state codes into display text. getDeviceTypeName picks a string
 * resource for each listed TargetClass and falls back to the type's short name for any other type.
 * getStateName matches a state code exactly against a fixed set and falls back to the raw code.
 * Both read strings through the caller's Context, so the text follows that Context's locale.
 */
package com.dorlelia.bagon;

import android.content.Context;

import com.dorlelia.bagon.ResourceIds.StringIds;
import com.dorlelia.bagon.api.TargetClass;

public final class DeviceStrings {
    /**
     * Looks the string up through context.getResources(). A null dtype fails at the switch with a
     * NullPointerException, because switching on an enum dereferences it.
     */
    public static String getDeviceTypeName(Context context, TargetClass dtype){
    	int resourceId;
    	switch(dtype){
        case BUTTON:
        	resourceId = StringIds.deviceTypeButton;
        	break;
        case IP_CAMERA:
        	resourceId = StringIds.deviceTypeIpCamera;
        	break;
        case CO_SENSOR:
        	resourceId = StringIds.deviceTypeCoSensor;
        	break;
        case DOORLOCK:
        	resourceId = StringIds.deviceTypeDoorlock;
        	break;
        case DOORWINDOW_SENSOR:
        	resourceId = StringIds.deviceTypeDoorwindowSensor;
        	break;
        case FLOOD_SENSOR:
        	resourceId = StringIds.deviceTypeFloodSensor;
        	break;
        case FRIDGE:
        	resourceId = StringIds.deviceTypeFridge;
        	break;
        case HUMIDITY_SENSOR:
        	resourceId = StringIds.deviceTypeHumiditySensor;
        	break;
        case LIGHT:
        	resourceId = StringIds.deviceTypeLight;
        	break;
        case LUMINANCE_SENSOR:
        	resourceId = StringIds.deviceTypeLuminanceSensor;
        	break;
        case MOTION_SENSOR:
        	resourceId = StringIds.deviceTypeMotionSensor;
        	break;
        case POWER_SWITCH:
        	resourceId = StringIds.deviceTypePowerSwitch;
        	break;
        case RECEPTACLE:
        	resourceId = StringIds.deviceTypeReceptacle;
        	break;
        case SMOKE_SENSOR:
        	resourceId = StringIds.deviceTypeSmokeSensor;
        	break;
        case TAMPER_SENSOR:
        	resourceId = StringIds.deviceTypeTamperSensor;
        	break;
        case TEMPERATURE_SENSOR:
        	resourceId = StringIds.deviceTypeTemperatureSensor;
        	break;
        case THERMOSTAT:
        	resourceId = StringIds.deviceTypeThermostat;
        	break;
        case VOC_SENSOR:
        	resourceId = StringIds.deviceTypeVocSensor;
        	break;
        case ZWAVE_BASIC:
        	resourceId = StringIds.deviceTypeZwaveBasic;
        	break;
        // Any TargetClass constant not listed above returns getShortName() untranslated, without
        // touching the resources.
        default:
        	return dtype.getShortName();
    	}
        
        // Only reached from a listed case, each of which has assigned resourceId.
        return context.getResources().getString(resourceId);
    }
    
	/**
	 * Matching is exact and case-sensitive: "ON" or "on " do not match and come back unchanged. A
	 * null trigState throws NullPointerException at the first equals.
	 */
	public static String getStateName(Context context, String trigState) {
        String stateName;
        
        if(trigState.equals("on")){
        	stateName = context.getString(StringIds.stateOn);
        }else if(trigState.equals("off")){
        	stateName = context.getString(StringIds.stateOff);
        }else if(trigState.equals("locked")){
        	stateName = context.getString(StringIds.stateLocked);
        }else if(trigState.equals("unlocked")){
        	stateName = context.getString(StringIds.stateUnlocked);
        }else if(trigState.equals("opened")){
        	stateName = context.getString(StringIds.stateOpened);
        }else if(trigState.equals("closed")){
        	stateName = context.getString(StringIds.stateClosed);
        }else if(trigState.equals("tripped")){
        	stateName = context.getString(StringIds.stateTripped);
        }else if(trigState.equals("clear")){
        	stateName = context.getString(StringIds.stateClear);
        }else if(trigState.equals("executed")){
        	stateName = context.getString(StringIds.stateExecuted);
        }else if(trigState.equals("deactivated")){
        	stateName = context.getString(StringIds.stateDeactivated);
        }else if(trigState.equals("activated")){
        	stateName = context.getString(StringIds.stateActivated);
        }else{
        	stateName = trigState;
        }
        return stateName;
    }
}
