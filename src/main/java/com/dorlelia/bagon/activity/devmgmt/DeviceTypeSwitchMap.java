/*
 * Builds a table at class load that turns each listed TargetClass constant into a fixed int from 1
 * to 14. Code can then switch over device types on these labels, which do not depend on enum
 * ordinals. Reading switchMap[type.ordinal()] gives the label; for example LIGHT yields 1 and
 * UV_SENSOR yields 14.
 */
package com.dorlelia.bagon.activity.devmgmt;

import com.dorlelia.bagon.api.TargetClass;

/**
 * Maps device types to the case labels used when switching over them.
 */
final class DeviceTypeSwitchMap {
    /**
     * Indexed by TargetClass ordinal; slots left at zero mean the constant has no case label, so a
     * switch falls through to its default.
     */
    static final int[] switchMap = new int[TargetClass.values().length];

    static {
        // Each assignment has its own try: if the running TargetClass lacks a constant,
        // NoSuchFieldError is thrown for that line alone. Its slot stays zero, and the remaining
        // labels are still set.
        try {
            switchMap[TargetClass.LIGHT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[TargetClass.POWER_SWITCH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[TargetClass.SMOKE_SENSOR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[TargetClass.CO_SENSOR.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[TargetClass.DOORWINDOW_SENSOR.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[TargetClass.FLOOD_SENSOR.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[TargetClass.HUMIDITY_SENSOR.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[TargetClass.LUMINANCE_SENSOR.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[TargetClass.MOTION_SENSOR.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[TargetClass.OVERHEAT_SENSOR.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[TargetClass.TEMPERATURE_SENSOR.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[TargetClass.TAMPER_SENSOR.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[TargetClass.MULTILEVEL.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[TargetClass.UV_SENSOR.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
    }
}
