package com.dorlelia.bagon.activity.devmgmt;

import com.dorlelia.bagon.api.DeviceType2;

/**
 * Maps device types to the case labels used when switching over them.
 */
final class DeviceTypeSwitchMap {
    /**
     * Indexed by DeviceType2 ordinal; slots left at zero mean the constant has no case label, so a
     * switch falls through to its default.
     */
    static final int[] switchMap = new int[DeviceType2.values().length];

    static {
        // Each entry sits in its own try so a constant missing at run time (NoSuchFieldError)
        // leaves only its slot at zero and the rest still load.
        try {
            switchMap[DeviceType2.LIGHT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[DeviceType2.POWER_SWITCH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[DeviceType2.SMOKE_SENSOR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[DeviceType2.CO_SENSOR.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[DeviceType2.DOORWINDOW_SENSOR.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[DeviceType2.FLOOD_SENSOR.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[DeviceType2.HUMIDITY_SENSOR.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[DeviceType2.LUMINANCE_SENSOR.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[DeviceType2.MOTION_SENSOR.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[DeviceType2.OVERHEAT_SENSOR.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[DeviceType2.TEMPERATURE_SENSOR.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[DeviceType2.TAMPER_SENSOR.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[DeviceType2.MULTILEVEL.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[DeviceType2.UV_SENSOR.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
    }
}
