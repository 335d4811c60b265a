package com.dorlelia.bagon.activity.devmgmt;

import com.dorlelia.bagon.types.DeviceType;

// Ordinal lookup used by switches over DeviceType.
final class DeviceTypeSwitchMap {
	/**
	 * Indexed by DeviceType ordinal; a slot left at 0 means the constant has no case, so switches
	 * fall to their default branch.
	 */
	static final int[] deviceTypeLookup = new int[DeviceType.values().length];

	static {
		// Each assignment has its own try so a constant missing at runtime throws NoSuchFieldError
		// only for that entry and leaves the others set.
		try {
			deviceTypeLookup[DeviceType.LIGHT.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			deviceTypeLookup[DeviceType.POWER_SWITCH.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			deviceTypeLookup[DeviceType.SMOKE_SENSOR.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			deviceTypeLookup[DeviceType.CO_SENSOR.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			deviceTypeLookup[DeviceType.DOORWINDOW_SENSOR.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			deviceTypeLookup[DeviceType.FLOOD_SENSOR.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
		try {
			deviceTypeLookup[DeviceType.HUMIDITY_SENSOR.ordinal()] = 7;
		} catch (NoSuchFieldError e) {}
		try {
			deviceTypeLookup[DeviceType.LUMINANCE_SENSOR.ordinal()] = 8;
		} catch (NoSuchFieldError e) {}
		try {
			deviceTypeLookup[DeviceType.MOTION_SENSOR.ordinal()] = 9;
		} catch (NoSuchFieldError e) {}
		try {
			deviceTypeLookup[DeviceType.OVERHEAT_SENSOR.ordinal()] = 10;
		} catch (NoSuchFieldError e) {}
		try {
			deviceTypeLookup[DeviceType.TEMPERATURE_SENSOR.ordinal()] = 11;
		} catch (NoSuchFieldError e) {}
		try {
			deviceTypeLookup[DeviceType.TAMPER_SENSOR.ordinal()] = 12;
		} catch (NoSuchFieldError e) {}
		try {
			deviceTypeLookup[DeviceType.MULTILEVEL.ordinal()] = 13;
		} catch (NoSuchFieldError e) {}
		try {
			deviceTypeLookup[DeviceType.UV_SENSOR.ordinal()] = 14;
		} catch (NoSuchFieldError e) {}
	}
}
