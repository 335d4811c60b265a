/*
 * Builds three lookup tables at class load that turn picker fields, weekdays and schedule modes
 * into fixed case labels starting at 1; a slot left at zero means no label.
 */
package com.dorlelia.bagon.activity.devmgmt;

import com.dorlelia.bagon.device2.ScheduleMode;
import com.dorlelia.bagon.controller.Weekday;

/**
 * Maps picker fields, weekdays and schedule modes to the case labels used when switching over them.
 */
final class PasscodeSwitchMaps {
    /**
     * Indexed by a DateTimeField int constant minus one rather than an ordinal: START gives 1 and
     * END gives 2, which PasscodeDateSetListener reads.
     */
    static final int[] pickerFieldMap = new int[DateTimeField.values().length];
    static final int[] weekdayMap;
    static final int[] scheduleModeMap;

    static {
        try {
            pickerFieldMap[DateTimeField.START - 1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            pickerFieldMap[DateTimeField.END - 1] = 2;
        } catch (NoSuchFieldError e) {}
        // Labels run from Monday as 1 through Sunday as 7, unlike java.util.Calendar, where SUNDAY
        // is 1.
        weekdayMap = new int[Weekday.values().length];
        try {
            weekdayMap[Weekday.MON.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            weekdayMap[Weekday.TUE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            weekdayMap[Weekday.WED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            weekdayMap[Weekday.THU.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            weekdayMap[Weekday.FRI.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            weekdayMap[Weekday.SAT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            weekdayMap[Weekday.SUN.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        // ANYTIME, DAILY and WEEKLY get 1, 2 and 3; each try keeps a missing constant from
        // stopping the others.
        scheduleModeMap = new int[ScheduleMode.values().length];
        try {
            scheduleModeMap[ScheduleMode.ANYTIME.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            scheduleModeMap[ScheduleMode.DAILY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            scheduleModeMap[ScheduleMode.WEEKLY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
