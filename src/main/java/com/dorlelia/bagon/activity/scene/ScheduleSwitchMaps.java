/*
 * Builds lookup tables that turn pick kinds, range bounds and weekdays into small case numbers for
 * switch statements elsewhere in this package. pickKind and rangeBound are indexed by the constant
 * minus one, and weekday is indexed by ordinal. An entry that is never assigned stays 0, which no
 * case matches, so such a value reaches the switch's default branch.
 */
package com.dorlelia.bagon.activity.scene;

import com.dorlelia.bagon.controller.Weekday;

// Maps constant values to the case labels used by the switches
final class ScheduleSwitchMaps {
   static final int[] pickKind = new int[TimeDurationPickKind.values().length];
   static final int[] rangeBound;
   static final int[] weekday;

   static {
      // Each assignment sits in its own try, so a NoSuchFieldError for one constant leaves only
      // that entry at 0.
      try {
         ScheduleSwitchMaps.pickKind[TimeDurationPickKind.DURATION - 1] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         ScheduleSwitchMaps.pickKind[TimeDurationPickKind.SCHEDULE - 1] = 2;
      } catch (NoSuchFieldError e) {
      }
      rangeBound = new int[RangeBound.values().length];
      try {
         ScheduleSwitchMaps.rangeBound[RangeBound.START - 1] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         ScheduleSwitchMaps.rangeBound[RangeBound.END - 1] = 2;
      } catch (NoSuchFieldError e) {
      }
      weekday = new int[Weekday.values().length];
      try {
         // Numbering is Monday-first: MON maps to 1 and SUN maps to 7.
         ScheduleSwitchMaps.weekday[Weekday.MON.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         ScheduleSwitchMaps.weekday[Weekday.TUE.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         ScheduleSwitchMaps.weekday[Weekday.WED.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }
      try {
         ScheduleSwitchMaps.weekday[Weekday.THU.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }
      try {
         ScheduleSwitchMaps.weekday[Weekday.FRI.ordinal()] = 5;
      } catch (NoSuchFieldError e) {
      }
      try {
         ScheduleSwitchMaps.weekday[Weekday.SAT.ordinal()] = 6;
      } catch (NoSuchFieldError e) {
      }
      try {
         ScheduleSwitchMaps.weekday[Weekday.SUN.ordinal()] = 7;
      } catch (NoSuchFieldError e) {
      }
   }
}
